package androidx.recyclerview.widget

import com.prilanor.android.view.recycler.layout.callback.LayoutManagerCallback

/**
 * The callbacks a compat LayoutManager carries: saving its state on detach, scrolling to the first
 * item when items are inserted at the top, and any added ones.
 */
internal class LayoutManagerCallbackDispatcher(private val layout: RecyclerView.LayoutManager) {
    private val callbacks = ArrayList<LayoutManagerCallback>(2)
    val saveStateOnDetach = SaveInstanceStateOnDetachHelper().also { callbacks.add(it) }
    val scrollToFirstOnUpdate = ScrollToFirstOnUpdateHelper().also { callbacks.add(it) }

    fun add(callback: LayoutManagerCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun remove(callback: LayoutManagerCallback) {
        callbacks.remove(callback)
    }

    fun onAttachedToWindow(view: RecyclerView) {
        for (i in callbacks.indices) callbacks[i].onAttachedToWindow(view)
    }

    fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        for (i in callbacks.indices) callbacks[i].onDetachedFromWindow(view, recycler)
    }

    fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        for (i in callbacks.indices) callbacks[i].onAdapterChanged(layout, oldAdapter, newAdapter)
    }

    fun onLayoutCompleted(state: RecyclerView.State?) {
        state ?: return
        for (i in callbacks.indices) callbacks[i].onLayoutCompleted(layout, state)
    }
}
