/*
 * Item-click action that finds the adapter's holder for the clicked container view, reads the item
 * at its binding position and calls action with that item when the holder matches the delegate's
 * view type.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnItemClick 的动作回调：获取 item 且条目 type 命中时执行 action。 */
internal class SimpleClickAction(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*, *>,
  private val action: (Any) -> Unit,
) : (View) -> Unit {
  override fun invoke(containerView: View) {
    containerView.findHolderForAdapter(adapter)?.let { holder ->
      (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition)?.let { item ->
        holder.findHolderOfViewType(delegate.typeId)?.let {
          // Only the item is passed on; the matched holder is not.
          action(item)
        }
      }
    }
  }
}
