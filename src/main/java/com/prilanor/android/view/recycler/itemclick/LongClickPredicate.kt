/*
 * Long-click predicate that finds the adapter's holder for the container view, reads the item at
 * its binding position and returns action's verdict when the holder matches the delegate's view
 * type.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnLongItemClick predicate：获取 item 后执行 action，返回 action 结果。 */
internal class LongClickPredicate(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*, *>,
  private val action: (RecyclerView.ViewHolder, Any) -> Boolean,
) : (View) -> Boolean {
  override fun invoke(containerView: View): Boolean {
    // Default answer when no holder, item or type match is found.
    var result = false
    // adapter must be a ListAdapter, else the cast below throws ClassCastException.
    containerView.findHolderForAdapter(adapter)?.let { holder ->
      (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition)?.let { item ->
        holder.findHolderOfViewType(delegate.typeId)?.let { itemHolder ->
          result = action(itemHolder, item)
        }
      }
    }
    return result
  }
}
