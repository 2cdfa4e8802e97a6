/*
 * Long-click predicate that LongClickRegistration hands to the dispatcher; it does the same lookup
 * as LongClickPredicate and returns false unless every step succeeds.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/** doOnLongItemClick predicate fallback：adapter attach 后注册时使用的谓词。 */
internal class LongClickPredicateFallback(
  private val adapter: RecyclerView.Adapter<*>,
  private val delegate: ViewTypeDelegate<*, *>,
  private val action: (RecyclerView.ViewHolder, Any) -> Boolean,
) : (View) -> Boolean {
  override fun invoke(containerView: View): Boolean {
    var result = false
    // bindingAdapterPosition is read at the moment of the press, so the item follows the holder's
    // current binding; action gets the holder from findHolderOfViewType along with that item.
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
