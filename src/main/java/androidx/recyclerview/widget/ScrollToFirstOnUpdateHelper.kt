/*
 * Scrolls the RecyclerView back to position 0 when the adapter reports an insertion at position 0
 * or a move into or out of it, as long as isItemVisible reports true. The adapter and layout
 * manager are captured through the layout manager callbacks. The observer moves to each new
 * adapter and is removed in onCleared. The item count recorded after each completed layout
 * separates the first fill of an empty list from later insertions.
 */
package androidx.recyclerview.widget

import com.prilanor.android.view.recycler.itemvisible.isItemVisible
import com.prilanor.android.view.recycler.layout.callback.LayoutManagerCallback

/**当数据更新后滚到首部
 * */
@Suppress("SpellCheckingInspection")
internal class ScrollToFirstOnUpdateHelper : RecyclerView.AdapterDataObserver(), LayoutManagerCallback {

    //当前item数量
    private var itemCount = 0
    var isEnabled = true
    private var adapter: RecyclerView.Adapter<*>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private val recyclerView: RecyclerView?
        get() = layoutManager?.mRecyclerView

    override fun onAdapterChanged(
        layout: RecyclerView.LayoutManager,
        oldAdapter: RecyclerView.Adapter<*>?,
        newAdapter: RecyclerView.Adapter<*>?
    ) {
        // Registering only when the adapter really changes keeps this observer from being added
        // twice to the same adapter.
        if (adapter != newAdapter) {
            adapter?.unregisterAdapterDataObserver(this)
            adapter = newAdapter
            adapter?.registerAdapterDataObserver(this)
        }
        layoutManager = layout
        itemCount = layout.itemCount
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        view.layoutManager ?: return
        onAdapterChanged(view.layoutManager!!, adapter, view.adapter)
    }

    override fun onCleared() {
        adapter?.unregisterAdapterDataObserver(this)
        adapter = null
        layoutManager = null
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (!isEnabled) return
        // A recorded count of 0 means this is the first fill, so there is no scroll: going from 0
        // to 20 items stays put, while 20 to 25 scrolls to the top.
        if (positionStart == 0
            && this.itemCount != 0
            && recyclerView?.isItemVisible() == true
        ) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        if (!isEnabled) return
        if ((fromPosition == 0 || toPosition == 0)
            && recyclerView?.isItemVisible() == true
        ) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onLayoutCompleted(layout: RecyclerView.LayoutManager, state: RecyclerView.State) {
        itemCount = state.itemCount
    }
}
