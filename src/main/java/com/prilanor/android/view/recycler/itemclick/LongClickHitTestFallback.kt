/*
 * Long-click hit-test that LongClickRegistration passes to the dispatcher; its lookup matches
 * LongClickHitTest.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnLongItemClick hit-test fallback：adapter attach 后注册时使用。 */
internal class LongClickHitTestFallback(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*, *>,
  private val target: (RecyclerView.ViewHolder) -> View?,
) : (View, MotionEvent) -> View? {
  override fun invoke(containerView: View, event: MotionEvent): View? {
    val holder = containerView.findHolderForAdapter(adapter)
    // target runs only for a holder whose type matches delegate.typeId; otherwise
    // filterClickTarget gets null as its candidate.
    return holder?.let { h ->
      h.filterClickTarget(h.findHolderOfViewType(delegate.typeId)?.let { target(it) }, event)
    }
  }
}
