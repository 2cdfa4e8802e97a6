/*
 * Builds or extends a ConcatAdapter so that header and footer ViewAdapters sit around a content
 * adapter. View-type isolation is off, so child adapters share view type ids.
 */
package com.prilanor.android.view.recycler.concat

import androidx.annotation.CheckResult
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * 作用:构建[ConcatAdapter]实例,header、footer为空时不加入
 */
fun concatWith(
    adapter: RecyclerView.Adapter<*>,
    header: ViewAdapter<*>? = null,
    footer: ViewAdapter<*>? = null,
): ConcatAdapter {
    // With isolation off, the type ids that child adapters return are used as they are. Two
    // children using the same id must therefore inflate compatible views.
    val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build()
    return when {
        header == null -> when {
            footer == null -> ConcatAdapter(config, adapter)
            else -> ConcatAdapter(config, adapter, footer)
        }
        footer == null -> ConcatAdapter(config, header, adapter)
        else -> ConcatAdapter(config, header, adapter, footer)
    }
}

/**
 * 1.作用:最后添加视图适配器
 * 2.扩展
 */
@CheckResult
fun RecyclerView.Adapter<*>.appendFooter(footer: ViewAdapter<*>): ConcatAdapter {
    // An existing ConcatAdapter is changed in place and returned. Any other receiver is wrapped in
    // a new ConcatAdapter, so the caller has to use the returned adapter.
    return if (this is ConcatAdapter) {
        addAdapter(footer)
        this
    } else concatWith(this, footer = footer)
}

/**
 * 1.作用:最前面添加视图适配器
 * 2.扩展
 */
@CheckResult
fun RecyclerView.Adapter<*>.prependHeader(header: ViewAdapter<*>): ConcatAdapter {
    return if (this is ConcatAdapter) {
        // Index 0 puts the header in front of every adapter already present, including any earlier
        // headers.
        addAdapter(0, header)
        this
    } else concatWith(this, header = header)
}
