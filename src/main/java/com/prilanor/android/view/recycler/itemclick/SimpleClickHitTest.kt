/*
 * Item-click hit-test that offers the whole itemView of the matching holder, rather than a chosen
 * sub-view, to filterClickTarget together with the event.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnItemClick hit-test：命中条目 type 时取条目 itemView，再交由 filterClickTarget 判定。
 * Simple 语义：命中范围为整个条目。 */
internal class SimpleClickHitTest(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*>,
) : (View, MotionEvent) -> View? {
  override fun invoke(containerView: View, event: MotionEvent): View? {
    val holder = containerView.findHolderForAdapter(adapter)
    // No holder gives null; a type miss passes null to filterClickTarget.
    val result = holder?.let { h ->
      h.filterClickTarget(h.findHolderOfViewType(delegate.typeId)?.itemView, event)
    }
    return result
  }
}
