/*
 * Invokes action on the clicked item as receiver, only when the holder belongs to this adapter and
 * the delegate accepts its view type.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickDispatch5(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate:ViewTypeDelegate<*,*>,
    private val action: Any.() -> Unit
):Function1<View, Unit>{

    override fun invoke(v: View) {
        v.findHolderForAdapter(adapter)?.let {
            // The position is taken within this adapter, and action is skipped if getItemOrNull
            // gives null. A non-ListAdapter adapter makes the cast throw.
            val position = it.bindingAdapterPosition
            (adapter as ListAdapter).getItemOrNull(position)?.let { data->
                it.findHolderOfViewType(comparator = delegate.matchViewType)?.let { _->
                    action(data)
                }
            }
        }
    }

}
