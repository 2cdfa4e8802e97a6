/*
 * Calls action with the clicked item as its receiver, limited to this adapter's holders whose view
 * type the delegate matches.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickDispatch4b(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate:ViewTypeDelegate<*,*>,
    private val action: Any.() -> Unit
):Function1<View, Unit>{

    override fun invoke(v: View) {
        v.findHolderForAdapter(adapter)?.let {
            // The position is relative to this adapter, and nothing runs unless getItemOrNull
            // returns an item. The adapter must be a ListAdapter or the cast throws.
            val position = it.bindingAdapterPosition
            (adapter as ListAdapter).getItemOrNull(position)?.let { data->
                it.findHolderOfViewType(comparator = delegate.matchViewType)?.let { _->
                    action(data)
                }
            }
        }
    }

}
