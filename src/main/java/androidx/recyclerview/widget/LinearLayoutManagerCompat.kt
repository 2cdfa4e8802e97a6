package androidx.recyclerview.widget

import android.content.Context
import com.prilanor.android.view.recycler.layout.callback.LayoutManagerCallback

/**
 * [LinearLayoutManager] that can save its state while detached from the window and scroll back to the first
 * item when items are inserted at the top.
 */
open class LinearLayoutManagerCompat : LinearLayoutManager {
    private val dispatcher = LayoutManagerCallbackDispatcher(this)

    constructor(context: Context) : super(context)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    /** Keeps the scroll position while the RecyclerView is off the window. */
    var isSaveStateOnDetach: Boolean
        get() = dispatcher.saveStateOnDetach.isEnabled
        set(value) {
            dispatcher.saveStateOnDetach.isEnabled = value
        }

    /** Scrolls to the first item when items are inserted before it while it is visible. */
    var isScrollToFirstOnUpdate: Boolean
        get() = dispatcher.scrollToFirstOnUpdate.isEnabled
        set(value) {
            dispatcher.scrollToFirstOnUpdate.isEnabled = value
        }

    fun addLayoutManagerCallback(callback: LayoutManagerCallback) = dispatcher.add(callback)

    fun removeLayoutManagerCallback(callback: LayoutManagerCallback) = dispatcher.remove(callback)

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        dispatcher.onAttachedToWindow(view)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        dispatcher.onDetachedFromWindow(view, recycler)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        dispatcher.onAdapterChanged(oldAdapter, newAdapter)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        dispatcher.onLayoutCompleted(state)
    }
}
