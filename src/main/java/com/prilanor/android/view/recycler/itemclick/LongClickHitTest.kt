/*
 * Long-click hit-test that finds the adapter's holder for the container view, picks a sub-view
 * through target and hands that view with the event to filterClickTarget.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnLongItemClick hit-test：命中条目 type 时取 target view，再交由 filterClickTarget 判定。 */
internal class LongClickHitTest(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*, *>,
  private val target: (RecyclerView.ViewHolder) -> View?,
) : (View, MotionEvent) -> View? {
  override fun invoke(containerView: View, event: MotionEvent): View? {
    val holder = containerView.findHolderForAdapter(adapter)
    // On a view-type miss, target is skipped and filterClickTarget still runs with a null
    // candidate; with no holder the result is null.
    return holder?.let { h ->
      h.filterClickTarget(h.findHolderOfViewType(delegate.typeId)?.let { target(it) }, event)
    }
  }
}
