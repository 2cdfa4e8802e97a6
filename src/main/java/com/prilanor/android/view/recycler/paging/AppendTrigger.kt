/*
 * Starts loading the next page when the last item is bound, scrolled into view, re-attached, or
 * already visible before a draw. register() hooks it into the adapter and collector, onAttached
 * builds three RecyclerView listeners and onDetached removes them. Each append request turns the
 * scroll and pre-draw checks off, and later load-state or list changes turn them on again, so one
 * visible end of the list leads to one request instead of one per scroll frame.
 */
package com.prilanor.android.view.recycler.paging

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.isPreLayout
import com.prilanor.android.view.recycler.internal.PreDrawListener
import com.prilanor.android.view.recycler.internal.hasItems
import com.prilanor.android.view.recycler.internal.isLastItem
import com.prilanor.android.view.recycler.list.AdapterAttachCallback
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.ListChangedListener
import com.prilanor.android.view.recycler.list.ViewHolderListener

/**
 * 对接列表滚动的加载更多触发器
 */
internal class AppendTrigger(
    private val adapter: ListAdapter<*, *>,
    private val collector: PagingCollector<*>
) : LoadStatesListener,
    ViewHolderListener<RecyclerView.ViewHolder>,
    ListChangedListener<Any>, AdapterAttachCallback {
    
    /**
     * Set only between onAttached and onDetached; while these are null, checks and enable calls
     * here do nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var retryListener: AppendRetryListener? = null
    private var scrollListener: AppendScrollListener? = null
    private var preDrawListener: AppendPreDrawListener? = null

    /**
     * A getter, so every check reads the collector's current states.
     */
    private val loadStates: LoadStates get() = collector.loadStates

    private fun enableTriggers() {
        scrollListener?.setEnabled(true)
        preDrawListener?.setEnabled(true)
    }

    private fun disableTriggers() {
        scrollListener?.setEnabled(false)
        preDrawListener?.setEnabled(false)
    }

    /**
     * An empty adapter counts as showing its end, so an empty list that can append asks for a
     * page; otherwise the last position, e.g. 19 for 20 items, must have a laid-out view holder.
     */
    private fun checkAppendNeeded() {
        if (loadStates.canAppend() && !loadStates.append.isLoading) {
            val recyclerView = recyclerView ?: return
            val layoutManager = recyclerView.layoutManager ?: return
            val lastPosition = layoutManager.itemCount - 1
            val isLastItemVisible = !adapter.hasItems || recyclerView.findViewHolderForLayoutPosition(lastPosition) != null
            if (isLastItemVisible) {
                loadNextPage()
            }
        }
    }

    private fun loadNextPage() {
        // Disabled first so scroll and pre-draw callbacks during the request do not call append
        // again; onLoadStatesChanged re-arms them.
        disableTriggers()
        collector.append()
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (loadStates.canAppend() && adapter.isLastItem(position)) {
            val recyclerView = recyclerView
            if (recyclerView != null && recyclerView.isPreLayout) {
                // 预布局阶段不直接加载，交给滚动监听再检查
                scrollListener?.setEnabled(true)
                return
            }
            loadNextPage()
        }
    }

    override fun onLoadStatesChanged(previous: LoadStates, current: LoadStates) {
        when {
            // Re-arms the checks when an append ends or a refresh starts from idle, so the new
            // content can trigger the next page.
            previous.isAppendFinished(current) || previous.refresh.isIdle && current.refresh.isLoading -> enableTriggers()
        }
    }

    override fun onListChanged(current: List<Any>) {
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val contentSize = layoutManager.childCount
        // When all items already fit in the laid-out children, e.g. 4 items and 4 children, no
        // scroll will follow, so the pre-draw check is armed to request more.
        if (loadStates.canAppend() && layoutManager.itemCount <= contentSize) {
            enableTriggers()
        }
    }

    override fun onAttached(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        this.retryListener = AppendRetryListener(recyclerView)
        this.scrollListener = AppendScrollListener(recyclerView)
        this.preDrawListener = AppendPreDrawListener(recyclerView)
        // Only the retry listener starts enabled; the other two wait for enableTriggers.
        this.retryListener?.setEnabled(true)
    }

    override fun onDetached(recyclerView: RecyclerView) {
        this.recyclerView = null
        this.retryListener?.detach()
        this.scrollListener?.detach()
        this.preDrawListener?.detach()
        this.retryListener = null
        this.scrollListener = null
        this.preDrawListener = null
    }

    /**
     * Needed before any bind, list, attach or load-state callback reaches this trigger; the cast
     * lets this Any-typed listener join an adapter of any item type.
     */
    fun register() {
        adapter.addViewHolderListener(this)
        @Suppress("UNCHECKED_CAST")
        (adapter as ListAdapter<Any, *>).addListChangedListener(this)
        adapter.addAttachCallback(this)
        collector.addLoadStatesListener(this)
    }

    private inner class AppendRetryListener(private val recyclerView: RecyclerView) :
        RecyclerView.OnChildAttachStateChangeListener {
        private var enabled = false

        init {
            recyclerView.addOnChildAttachStateChangeListener(this)
        }

        fun detach() {
            recyclerView.removeOnChildAttachStateChangeListener(this)
        }

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        /**
         * If the last item is attached again while append is not loading, the page is requested
         * again.
         */
        override fun onChildViewAttachedToWindow(view: View) {
            when {
                enabled && !loadStates.append.isLoading -> {
                    val layoutManager = recyclerView.layoutManager ?: return
                    val holder = recyclerView.getChildViewHolder(view) ?: return
                    val position = holder.layoutPosition
                    // Compares the layout position with the layout manager's count, e.g. position
                    // 9 of 10 items.
                    val isLastItem = position == layoutManager.itemCount - 1
                    when {
                        isLastItem -> loadNextPage()
                    }
                }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {

        }
    }

    private inner class AppendScrollListener(private val recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {
        private var enabled = false

        init {
            recyclerView.addOnScrollListener(this)
        }

        fun detach() {
            recyclerView.removeOnScrollListener(this)
        }

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        /**
         * Runs on each scroll event while enabled; a single request disables it again.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!enabled) {
                return
            }
            checkAppendNeeded()
        }
    }

    private inner class AppendPreDrawListener(rv: RecyclerView) : PreDrawListener(rv) {
        private var enabled = false

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        override fun onPreDraw(): Boolean {
            if (!enabled) {
                return super.onPreDraw()
            }
            // Checks before each frame while enabled, covering content that changes without
            // scrolling; the base result is returned unchanged either way.
            checkAppendNeeded()
            return super.onPreDraw()
        }

        override fun onViewAttachedToWindow(view: View) {
            super.onViewAttachedToWindow(view)
            // A list shown again re-checks whether its end is visible.
            enableTriggers()
        }
    }
}
