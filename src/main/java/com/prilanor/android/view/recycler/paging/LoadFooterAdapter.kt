/*
 * Drives a single footer item under a paged list that shows a loading, failure or complete layout,
 * chosen from the paging collector's load states and from list changes. Both callbacks work out a
 * Visible value, through resolveVisible or directly, and pass it to setVisible, which notifies
 * only when the value actually changes. Showing the complete layout is often deferred:
 * processableUpdate raises pendingUpdate, and checkScrollMore runs on the next pre-draw to measure
 * whether the content still scrolls. Listeners and the pre-draw hook are set up in
 * onAttachedToRecyclerView and torn down in onDetachedFromRecyclerView, so the two calls must stay
 * paired.
 */
package com.prilanor.android.view.recycler.paging

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleViewHolder
import com.prilanor.android.view.recycler.concat.NeedAnim
import com.prilanor.android.view.recycler.concat.ViewAdapter
import com.prilanor.android.view.recycler.internal.PreDrawListener
import com.prilanor.android.view.recycler.internal.hasItems
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.ListChangedListener

/**
 * LoadFooter Adapter
 *
 * 该适配器数据由分页数据管理者[ListAdapter] & [PagingCollector]来管理：<br>
 *
 * 1、当正在加载数据时，将显示加载状态布局；<br>
 * 2、当加载完成且是已经到底，则显示完成状态布局；<br>
 * 3、当出现加载异常时，将显示失败状态布局；<br>
 * 4、非自动加载时，到底后直接显示完成状态布局；<br>
 * 5、当分页列表数据发生变化时，将再次检测是否继续显示完成状态布局；<br>
 *
 * @see [LoadFooterConfig]
 */
@PublishedApi
internal class LoadFooterAdapter(
    private val config: LoadFooterConfig,
    adapter: ListAdapter<*, *>,
) : ViewAdapter<RecyclerView.ViewHolder>(),
    LoadStatesListener, ListChangedListener<Any> {
    /**
     * The unchecked cast lets this adapter register itself as a ListChangedListener<Any> on a list
     * of any element type.
     */
    @Suppress("UNCHECKED_CAST")
    private val listAdapter = adapter as ListAdapter<Any, *>
    /**
     * Current footer state; NONE means the item is hidden, and onBindHolder treats binding in that
     * state as an error.
     */
    private var visible = Visible.NONE
    /**
     * Last states received from the collector; onListChanged and checkScrollMore gate on its
     * isEnd.
     */
    private var loadStates: LoadStates = LoadStates.empty()

    init {
        // bindCallbacks seals the config, so one LoadFooterConfig can back only one adapter; a
        // second binding throws from its check.
        listAdapter.anyPagingCollector().let {
            config.bindCallbacks(retry = it::retry,
                exception = { it.currentStates().toError() })
        }
    }

    override val stableKey: Int
        get() = hashCode()

    override fun onBindHolder(holder: RecyclerView.ViewHolder) {
        with(holder.itemView as LoadViewLayout) {
            when (visible) {
                Visible.LOADING -> loadingVisible()
                Visible.FAILURE -> failureVisible()
                Visible.FULLY -> successVisible()
                // A hidden footer should never be bound, so reaching this branch means visible and
                // the notified item count are out of step.
                Visible.NONE -> throw AssertionError("局部刷新出现断言异常")
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        listAdapter.addListChangedListener(this)
        listAdapter.anyPagingCollector().addLoadStatesListener(this)
        // Created on attach so that checkScrollMore runs before each draw while the adapter is
        // attached.
        preDrawListener = PreDrawListenerImpl(recyclerView)
    }

    /**
     * Scopes left null produce null views, so LoadViewLayout gets only the layouts that were
     * configured.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val width = config.width
        val height = config.height
        val loadingView = config.loadingScope?.createItem()
        val completeView = config.completeScope?.createItem()
        val failureView = config.failureScope?.createItem()
        val layout = LoadViewLayout(
            context, width, height, loadingView, completeView, failureView
        )
        return SimpleViewHolder(layout)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        listAdapter.removeListChangedListener(this)
        listAdapter.anyPagingCollector().removeLoadStatesListener(this)
        // Detaching and dropping the listener stops checkScrollMore from running against a
        // RecyclerView this adapter has left.
        preDrawListener?.detach()
        preDrawListener = null
    }

    /**
     * For FULLY the outcome depends on the previous refresh: if it had already completed, the
     * footer shows at once and only a recheck is queued; otherwise it is hidden first and shown
     * later only if checkScrollMore finds the content overflows. Any other result is applied
     * directly.
     */
    override fun onLoadStatesChanged(previous: LoadStates, current: LoadStates) {
        with(current) {
            loadStates = this
            val visible = resolveVisible(this)
            when (visible) {
                Visible.FULLY -> {
                    if (previous.refresh.isComplete) {
                        setVisible(Visible.FULLY)
                        processableUpdate(false)
                    } else processableUpdate(true)
                }
                else -> setVisible(visible)
            }
        }
    }

    /**
     * Acts only once the end has been reached: with items it queues a recheck, whether the footer
     * is hidden or showing complete; if the list empties while complete is showing, it hides
     * immediately.
     */
    override fun onListChanged(current: List<Any>) {
        val hasItems = listAdapter.hasItems
        if (!loadStates.isEnd) return
        if (visible == Visible.NONE && hasItems) {
            processableUpdate()
        } else if (visible == Visible.FULLY && hasItems) {
            processableUpdate()
        } else if (visible == Visible.FULLY && !hasItems) {
            setVisible(Visible.NONE)
        }
    }

    /**
     * Checks run in order: an empty list always hides, the end state wins over the append state,
     * and a state whose scope is null hides. An unmatched append state keeps the current value.
     */
    private fun resolveVisible(loadStates: LoadStates): Visible {
        val state = loadStates.append
        return when {
            !listAdapter.hasItems -> Visible.NONE
            loadStates.isEnd -> {
                if (config.completeScope != null) Visible.FULLY else Visible.NONE
            }
            state.isComplete -> Visible.NONE
            state.isLoading -> {
                if (config.loadingScope != null) Visible.LOADING else Visible.NONE
            }
            state.isError -> {
                if (config.failureScope != null) Visible.FAILURE else Visible.NONE
            }
            state.isIdle -> Visible.NONE
            else -> visible
        }
    }

    /**
     * Reused by each scroll check so pre-draw passes do not allocate.
     */
    private val bounds = Rect()
    private var pendingUpdate = false
    private var preDrawListener: PreDrawListenerImpl? = null

    /**
     * With pending true the footer is hidden right away; in every case the final decision waits
     * for the next checkScrollMore.
     */
    private fun processableUpdate(pending: Boolean = false) {
        if (pending) {
            setVisible(Visible.NONE)
        }
        pendingUpdate = true
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun setVisible(visible: Visible) {
        if (this.visible == visible) return
        this.visible = visible
        // Passes whether the footer should now be present, so NONE and the shown states are told
        // apart.
        notifyItemChanged(visible != Visible.NONE, NeedAnim.NOT_ALL)
    }

    /**
     * Content can scroll when range plus canScrollDist exceeds extent. For example, with range
     * 1200, extent 1000 and a 150 px footer, 1200 - 150 = 1050 > 1000, so it still scrolls; with a
     * 250 px footer, 950 does not exceed 1000.
     */
    private fun canScrollMore(
        rv: RecyclerView,
        canScrollDist: Int = 0,
    ): Boolean {
        val manager = rv.layoutManager ?: return false
        return when {
            manager.canScrollHorizontally() -> {
                rv.computeHorizontalScrollRange() +
                        canScrollDist > rv.computeHorizontalScrollExtent()
            }
            manager.canScrollVertically() -> {
                rv.computeVerticalScrollRange() +
                        canScrollDist > rv.computeVerticalScrollExtent()
            }
            else -> false
        }
    }

    private fun checkScrollMore() {
        // The flag is cleared before any early return, so each request is checked once at most.
        if (!pendingUpdate) return
        pendingUpdate = false
        if (!loadStates.isEnd) return
        val view = rv ?: return
        when {
            !listAdapter.hasItems -> setVisible(Visible.NONE)
            config.completeScope == null -> setVisible(Visible.NONE)
            !config.autoLoad -> setVisible(Visible.FULLY) // 禁用自动加载，则保持完成页静态显示
            // A hidden footer is shown only when the content already overflows without it.
            visible == Visible.NONE -> {
                if (canScrollMore(view)) setVisible(Visible.FULLY)
            }
            visible == Visible.FULLY -> {
                // The footer's decorated size, margins included, is subtracted so the test asks
                // whether the content would still scroll without the footer; if not, it is hidden.
                val holder = findViewHolder() ?: return
                val manager = view.layoutManager ?: return
                manager.getDecoratedBoundsWithMargins(holder.itemView, bounds)
                val canScrollDist = when {
                    manager.canScrollHorizontally() -> -bounds.width()
                    manager.canScrollVertically() -> -bounds.height()
                    else -> 0  // 布局不可滚动时canScrollMore返回false，完成页随之隐藏
                }
                if (!canScrollMore(view, canScrollDist)) setVisible(Visible.NONE)
            }
            else -> return  // 其余类型是Loadable，可直接返回
        }
    }

    private enum class Visible {
        NONE, LOADING, FAILURE, FULLY,
    }

    /**
     * Each pre-draw runs the pending check, and re-attaching to a window queues a fresh one.
     */
    private inner class PreDrawListenerImpl(rv: RecyclerView) : PreDrawListener(rv) {
        override fun onPreDraw(): Boolean {
            checkScrollMore()
            return super.onPreDraw()
        }

        override fun onViewAttachedToWindow(view: View) {
            super.onViewAttachedToWindow(view)
            processableUpdate()
        }
    }
}
