/*
 * Drives a header item that stands in for an empty list, showing a loading, failure or empty
 * layout chosen from the paging collector's load states. Any list item hides it. Changes go
 * through resolveVisible into setVisible, which notifies only when the value changes. Unlike the
 * footer, it measures no scrolling and decides everything inside the callbacks. Listeners are
 * added on attach and removed on detach.
 */
package com.prilanor.android.view.recycler.paging

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SimpleViewHolder
import com.prilanor.android.view.recycler.concat.NeedAnim
import com.prilanor.android.view.recycler.concat.ViewAdapter
import com.prilanor.android.view.recycler.internal.hasItems
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.ListChangedListener

/**
 * LoadHeader Adapter
 *
 * 该适配器数据由分页数据管理者[ListAdapter]&[PagingCollector]来管理：<br>
 *
 * 1、当正在加载数据且无数据时，将显示加载状态布局；<br>
 * 2、当加载失败且无数据时，将显示失败状态布局；<br>
 * 3、当加载完成且无数据时，将显示完成状态布局；<br>
 *
 * @see [LoadHeaderConfig]
 */
@PublishedApi
internal class LoadHeaderAdapter(
    private val config: LoadHeaderConfig,
    adapter: ListAdapter<*, *>,
) : ViewAdapter<ViewHolder>(),
    LoadStatesListener, ListChangedListener<Any> {
    @Suppress("UNCHECKED_CAST")
    private val listAdapter = adapter as ListAdapter<Any, *>
    private var visible = Visible.NONE
    private var loadStates: LoadStates = LoadStates.empty()

    init {
        // Binding the callbacks seals the config, so a LoadHeaderConfig serves a single adapter.
        listAdapter.anyPagingCollector().let {
            config.bindCallbacks(
                retry = it::retry,
                exception = { it.currentStates().toError() },
            )
        }
    }

    override val stableKey: Int
        get() = hashCode()

    override fun onBindHolder(holder: ViewHolder) {
        with(holder.itemView as LoadViewLayout) {
            when (visible) {
                Visible.LOADING -> loadingVisible()
                Visible.FAILURE -> failureVisible()
                Visible.EMPTY -> successVisible()
                // A hidden header should never be bound.
                Visible.NONE -> throw AssertionError("局部刷新出现断言异常")
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        listAdapter.addListChangedListener(this)
        listAdapter.anyPagingCollector().addLoadStatesListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val width = config.width
        val height = config.height
        val loadingView = config.loadingScope?.createItem()
        // The empty layout fills the complete slot of LoadViewLayout and is shown by
        // successVisible.
        val completeView = config.emptyScope?.createItem()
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
    }

    override fun onLoadStatesChanged(previous: LoadStates, current: LoadStates) {
        loadStates = current
        setVisible(resolveVisible(current))
    }

    /**
     * Before the end, the state is resolved again because item presence may have changed. After
     * the end, it only toggles between EMPTY and NONE: reaching the end with 0 items shows EMPTY,
     * and adding an item hides it.
     */
    override fun onListChanged(current: List<Any>) {
        if (!loadStates.isEnd) {
            setVisible(resolveVisible(loadStates))
        } else if (visible == Visible.EMPTY && listAdapter.hasItems) {
            setVisible(Visible.NONE)
        } else if (visible == Visible.NONE && !listAdapter.hasItems && config.emptyScope != null) {
            setVisible(Visible.EMPTY)
        }
    }

    /**
     * Item presence is checked first, then loading before error before end. These checks read the
     * overall LoadStates, not just append. A state with no matching scope hides, and an unmatched
     * state keeps the current value.
     */
    private fun resolveVisible(loadStates: LoadStates): Visible {
        return when {
            listAdapter.hasItems -> Visible.NONE
            loadStates.isLoading -> {
                if (config.loadingScope != null) Visible.LOADING else Visible.NONE
            }
            loadStates.isError -> {
                if (config.failureScope != null) Visible.FAILURE else Visible.NONE
            }
            loadStates.isEnd -> {
                if (config.emptyScope != null) Visible.EMPTY else Visible.NONE
            }
            else -> visible
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun setVisible(visible: Visible) {
        if (this.visible == visible) return
        this.visible = visible
        // Passes whether the header should now be present.
        notifyItemChanged(visible != Visible.NONE, NeedAnim.NOT_ALL)
    }

    private enum class Visible {
        NONE, LOADING, FAILURE, EMPTY
    }
}
