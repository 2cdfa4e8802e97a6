/*
 * Item-click hit-test with the same whole-itemView lookup as SimpleClickHitTest.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnItemClick hit-test fallback：adapter attach 后注册时使用。 */
internal class SimpleClickHitTestFallback(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*>,
) : (View, MotionEvent) -> View? {
  override fun invoke(containerView: View, event: MotionEvent): View? {
    val holder = containerView.findHolderForAdapter(adapter)
    // filterClickTarget decides the final view; it receives the holder's itemView only when
    // delegate.typeId matches, otherwise null, and the call is skipped when findHolderForAdapter
    // finds no holder.
    val result = holder?.let { h ->
      h.filterClickTarget(h.findHolderOfViewType(delegate.typeId)?.itemView, event)
    }
    return result
  }
}
