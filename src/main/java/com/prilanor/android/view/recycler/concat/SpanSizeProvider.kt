package com.prilanor.android.view.recycler.concat

import androidx.recyclerview.widget.RecyclerView

/**
 * 提供span信息
 */
interface SpanSizeProvider {

    /**
     * 作用:获取span size
     */
    fun getSpanSize(position: Int, spanCount: Int): Int

    /**
     * 作用:是否为满span
     */
    fun isFullSpan(position: Int, holder: RecyclerView.ViewHolder): Boolean
}
