/*
 * Wraps a RecyclerView in a pull-to-refresh layout whose refresh is run by the paging collector of
 * the adapter given to setAdapter. Reaching PreRefresh starts a refresh and records a deadline;
 * the controller holds the refresh-complete event until that deadline and ends the drag state once
 * load states report the refresh finished.
 */
package com.prilanor.android.view.recycler.paging

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prilanor.android.view.draglib.DragToRefreshBase
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.draglib.OnDragStateChangedListener
import com.prilanor.android.view.draglib.Orientation
import com.prilanor.android.view.draglib.State
import com.prilanor.android.view.recycler.list.ListAdapter
import kotlinx.coroutines.delay

open class DragRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    originView: RecyclerView? = null
) : DragToRefreshBase<RecyclerView>(context, attrs, Mode.Start, originView),
    OnDragStateChangedListener<RecyclerView> {
    /**
     * Listens to the load states and events of whichever collector is currently set.
     */
    private val controller = RefreshCompleteController()
    private var collector: PagingCollector<*>? = null
    
    init {
        addStateChangedListener(this)
    }

    override fun getDefaultOrientation(): Orientation {
        val layoutManager = originView.layoutManager
        // Linear and staggered grid managers set the drag axis from their orientation; any other
        // manager, or none, uses the base default.
        return when(layoutManager) {
            is LinearLayoutManager -> when (layoutManager.orientation) {
                RecyclerView.VERTICAL -> Orientation.VERTICAL
                else -> Orientation.HORIZONTAL
            }
            
            is StaggeredGridLayoutManager -> when (layoutManager.orientation) {
                RecyclerView.VERTICAL -> Orientation.VERTICAL
                else -> Orientation.HORIZONTAL
            }
            
            else -> super.getDefaultOrientation()
        }
    }

    override fun scrollToImpl(x: Int, y: Int, smooth: Boolean) {
        // Only a target of 0 along the drag axis moves the list to its first item; other targets
        // just pause the scroll action.
        val toTop = when (getDefaultOrientation()) {
            Orientation.VERTICAL -> y == 0
            Orientation.HORIZONTAL -> x == 0
        }
        when {
            toTop && !smooth -> originView.scrollToPosition(0)
            toTop && smooth -> originView.smoothScrollToPosition(0)
        }
        pauseScrollAction()
    }
    
    fun setAdapter(adapter: ListAdapter<*, *>?) {
        val adapterCollector = adapter?.anyPagingCollector()
        // The same collector, including both null, returns early so listeners are not added twice;
        // a null adapter only removes the old collector's listeners.
        if (this.collector == adapterCollector) {
            return
        }
        
        val oldCollector = this.collector
        oldCollector?.removeLoadStatesListener(controller)
        oldCollector?.removeHandleEventListener(controller)
        this.collector = adapterCollector
        adapterCollector?.addLoadStatesListener(controller)
        adapterCollector?.addHandleEventListener(controller)
    }

    override fun onCreateOriginView(context: Context, attr: AttributeSet?): RecyclerView {
        return RecyclerView(context, attr)
    }

    override fun onStateChanged(view: RecyclerView, state: State) {
        when (state) {
            // mResetDuration becomes the minimum time before a completed refresh is handled.
            State.PreRefresh -> controller.startDeferredRefresh(mResetDuration.toLong())
            else -> {}
        }
    }
    
    private inner class RefreshCompleteController : HandleEventListener<Any>, LoadStatesListener {
        private var deadline = 0L

        override suspend fun handleEvent(view: RecyclerView, event: PagingEvent<out Any>) {
            val loadType = event.loadTypeOf()
            val refreshLoadState = event.states.refresh
            when {
                loadType == LoadType.REFRESH && refreshLoadState.isComplete -> {
                    // Example: a 300 ms delay and a result handled 120 ms after the deadline was
                    // set give remainTime 180, so the event waits 180 ms; at or past the deadline
                    // it returns at once.
                    val remainTime = deadline - SystemClock.uptimeMillis()
                    if (remainTime <= 0) {
                        return
                    }
                    delay(remainTime)
                }
            }
        }

        override fun onLoadStatesChanged(previous: LoadStates, current: LoadStates) {
            if (previous.isRefreshFinished(current)) {
                onRefreshComplete()
            }
        }
        
        fun startDeferredRefresh(delayMillis: Long) {
            // uptimeMillis keeps the deadline independent of wall-clock changes.
            deadline = SystemClock.uptimeMillis() + delayMillis
            collector?.refresh()
        }
    }
}
