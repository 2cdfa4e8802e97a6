/*
 * Item-click action with the same holder, item and view-type lookup as SimpleClickAction before it
 * calls action.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnItemClick fallback：adapter attach 后注册时使用的动作回调。 */
internal class SimpleClickActionFallback(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*, *>,
  private val action: (Any) -> Unit,
) : (View) -> Unit {
  override fun invoke(containerView: View) {
    // Nothing runs if any lookup yields null; an adapter that is not a ListAdapter makes the cast
    // throw ClassCastException.
    containerView.findHolderForAdapter(adapter)?.let { holder ->
      (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition)?.let { item ->
        holder.findHolderOfViewType(delegate.typeId)?.let {
          action(item)
        }
      }
    }
  }
}
