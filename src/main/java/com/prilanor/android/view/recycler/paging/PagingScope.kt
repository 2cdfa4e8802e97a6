/*
 * Collects a list adapter plus optional header and footer setup, then installs them into a
 * RecyclerView when attach is called. If the view already has a ConcatAdapter, header, list and
 * footer are appended to it in that order. Otherwise the list adapter is wrapped with
 * prependHeader and appendFooter and becomes the view's new adapter. Header and footer are built
 * only during attach, from a config block or the hasHeader/hasFooter overrides, and both need the
 * list adapter to be set first.
 */
package com.prilanor.android.view.recycler.paging

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.concat.ViewAdapter
import com.prilanor.android.view.recycler.concat.appendFooter
import com.prilanor.android.view.recycler.concat.prependHeader
import com.prilanor.android.view.recycler.internal.RvDslMarker
import com.prilanor.android.view.recycler.list.ListAdapter
import kotlin.ReplaceWith

@RvDslMarker
@Deprecated(
    "此类的命名、属性、函数不够合理，因此废弃",
    ReplaceWith("PagingConcatScope")
)
open class PagingScope {

    private var listAdapter: ListAdapter<*, *>? = null

    private var headerAdapter: ViewAdapter<*>? = null

    private var footerAdapter: ViewAdapter<*>? = null

    private var headerBlock: ((LoadHeaderConfig.() -> Unit))? = null

    private var footerBlock: ((LoadFooterConfig.() -> Unit))? = null

    private var headerEnabled = true

    private var footerEnabled = true

    private var itemAnimatorEnabled = true

    /**
     * Subclasses return true to get a header built from a default config even when setHeader was
     * never called.
     */
    protected open fun LoadHeaderConfig.hasHeader(): Boolean = false

    protected open fun LoadFooterConfig.hasFooter(): Boolean = false

    private fun addIfNotNull(pageAdapter: ConcatAdapter, config: ViewAdapter<*>?) {
        if (config == null) return
        pageAdapter.addAdapter(config)
    }

    private fun reset() {
        headerAdapter = null
        footerAdapter = null
        footerBlock = null
        headerBlock = null
        listAdapter = null
    }

    /**
     * Returns null when the footer is disabled or when neither the override nor a block asks for
     * one; a stored footer adapter is returned unchanged.
     */
    private fun buildFooter(): ViewAdapter<*>? {
        if (!footerEnabled) return null
        footerAdapter?.run { return this }
        val config = LoadFooterConfig()
        if (!config.hasFooter() &&  footerBlock == null) return null
        footerBlock?.invoke(config)
        return LoadFooterAdapter(config, requireListAdapter())
    }

    private fun buildHeader(): ViewAdapter<*>? {
        if (!headerEnabled) return null
        headerAdapter?.run { return this }
        val config = LoadHeaderConfig()
        if (!config.hasHeader() && headerBlock == null) return null
        headerBlock?.invoke(config)
        return LoadHeaderAdapter(config, requireListAdapter())
    }

    private fun wrapWithFooter(
        adapter: RecyclerView.Adapter<*>,
        footer: ViewAdapter<*>?,
    ): RecyclerView.Adapter<*> {
        return if (footer != null) adapter.appendFooter(footer) else adapter
    }

    private fun wrapWithHeader(
        adapter: RecyclerView.Adapter<*>,
        header: ViewAdapter<*>?,
    ): RecyclerView.Adapter<*> {
        return if (header != null) adapter.prependHeader(header) else adapter
    }

    protected fun attach(rv: RecyclerView) {
        val concatAdapter = rv.adapter
        if (concatAdapter is ConcatAdapter) {
            // These adapters go after whatever the existing ConcatAdapter already holds, so
            // earlier content stays on top.
            addIfNotNull(concatAdapter, buildHeader())
            concatAdapter.addAdapter(requireListAdapter())
            addIfNotNull(concatAdapter, buildFooter())
        } else {
            // The header is prepended first and the footer appended to that result, giving the
            // order header, list, footer.
            val newAdapter = wrapWithFooter(
                wrapWithHeader(
                    requireListAdapter(),
                    buildHeader()
                ),
                buildFooter()
            )
            rv.adapter = newAdapter
        }
        // Only clears the animator; when enabled, whatever animator the view already has is left
        // alone.
        if (!itemAnimatorEnabled) {
            rv.itemAnimator = null
        }
        // Clears adapters and blocks but not the enabled flags or animator setting, so a second
        // attach needs setListAdapter again while those flags carry over.
        reset()
    }

    /**
     * Throws IllegalArgumentException when no list adapter is set, including after attach has
     * reset it.
     */
    protected fun requireListAdapter(): ListAdapter<*, *> {
        return requireNotNull(listAdapter) { "未设置或已清除listAdapter" }
    }

    /**
     * Drops any stored header adapter and re-enables the header so this block is used on the next
     * attach.
     */
    fun setHeader(block: LoadHeaderConfig.() -> Unit) {
        headerAdapter = null
        headerBlock = block
        headerEnabled = true
    }

    fun setItemAnimatorEnabled(enable: Boolean) {
        itemAnimatorEnabled = enable
    }

    fun setListAdapter(adapter: ListAdapter<*, *>?) {
        listAdapter = adapter
    }
}
