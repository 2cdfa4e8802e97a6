/*
 * Feeds the recharge goods list and picks a VIP holder or a coin holder for each item based on
 * isOpenVip; both holders bind from the same bean. The selection state lives on the beans.
 * setSelectedPosition flips isSelected on the old row and the new row and notifies both with a
 * payload, and onBindItemWithPayloads then reapplies only that flag instead of doing a full bind.
 * Stable ids are derived from the bean id, which matches the id comparison in isSameItem.
 */
package com.prilanor.android.module.template.ui.detail.recharge

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.template.data.dto.RechargeGoodsListItemBean
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItem

class RechargeGoodsItemListAdapter : ListAdapter<RechargeGoodsListItemBean, RecyclerView.ViewHolder>() {
    private companion object {
        const val VIEW_TYPE_VIP = 16
        const val VIEW_TYPE_COIN = 18

        const val PAYLOAD_SINGLE_SELECT_CHANGE = "updateSelectState"
    }

    /**
     * This index is the row treated as selected. It starts at 0 and is never read from the items,
     * so the beans' isSelected flags must agree with it, otherwise the first change clears the
     * wrong row.
     */
    private var selectedPosition: Int = 0

    init {
        setHasStableIds(true)
    }

    override fun isSameItem(
        oldItem: RechargeGoodsListItemBean,
        newItem: RechargeGoodsListItemBean
    ): Boolean = oldItem.id == newItem.id

    /**
     * Returns a payload only when isSelected differs. Any other difference between the two items
     * returns null.
     */
    override fun computeChangePayload(
        oldItem: RechargeGoodsListItemBean,
        newItem: RechargeGoodsListItemBean
    ): Any? = if (oldItem.isSelected != newItem.isSelected) "selectStateChange" else null

    /**
     * VipGoodsViewHolder is tried first, then CoinGoodsViewHolder. A holder of any other type is
     * left unbound.
     */
    override fun onBindItem(holder: RecyclerView.ViewHolder, item: RechargeGoodsListItemBean) {
        (holder as? VipGoodsViewHolder)?.bind(item)
            ?: (holder as? CoinGoodsViewHolder)?.bind(item)
    }

    override fun onBindItemWithPayloads(
        holder: RecyclerView.ViewHolder,
        item: RechargeGoodsListItemBean,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindItem(holder, item)
            return
        }

        // Payload content is not inspected. Any non-empty list, including "selectStateChange" from
        // diffing, only reapplies isSelected to the holder's selection state, and repeats of it are
        // harmless.
        payloads.forEach {
            (holder as? VipGoodsViewHolder)?.updateSelected(item.isSelected)
                ?: (holder as? CoinGoodsViewHolder)?.setItemSelected(item.isSelected)
        }
    }

    /**
     * Example: moving from 1 to 3 clears row 1 and sets unselectUpdated, then marks row 3 and
     * breaks out of the loop. If the new index is outside the list, only the old row is cleared,
     * but the stored position still moves to the new index.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        if (this.selectedPosition == selectedPosition) {
            return
        }

        var unselectUpdated = false
        var selectUpdated = false
        // Stop as soon as both the previous and the new selection have been updated
        for (index in 0 until currentList.size) {
            val updateItem = currentList[index]
            if (index == this.selectedPosition) {
                updateItem.isSelected = false
                notifyItemChanged(index, PAYLOAD_SINGLE_SELECT_CHANGE)
                if (selectUpdated) {
                    break
                }
                unselectUpdated = true
            }else if (index == selectedPosition) {
                updateItem.isSelected = true
                notifyItemChanged(index, PAYLOAD_SINGLE_SELECT_CHANGE)
                if (unselectUpdated) {
                    break
                }
                selectUpdated = true
            }

        }

        this.selectedPosition = selectedPosition
    }

    /**
     * Items with equal id get the same stable id, matching areItemsTheSame.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.hashCode().toLong()

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isOpenVip) {
            VIEW_TYPE_VIP
        }else VIEW_TYPE_COIN
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_VIP) {
            VipGoodsViewHolder(
                parent.context.let {
                    VipOpenGoodsItemView(it)
                }
            )
        }else {
            CoinGoodsViewHolder(
                parent.context.let {
                    CoinGoodsItemView(it)
                }
            )
        }

}
