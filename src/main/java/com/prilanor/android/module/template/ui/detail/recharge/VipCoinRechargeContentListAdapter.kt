/*
 * Shows VIP and coin recharge content views that each fill the list, and every holder receives the
 * doOnConfirm callback. Two items count as the same when their button text matches.
 * getViewHolderAt returns a holder only for a position whose view is currently laid out.
 */
package com.prilanor.android.module.template.ui.detail.recharge

import android.view.ViewGroup
import com.prilanor.android.module.template.data.dto.VipCoinRechargeListItemBean
import com.prilanor.android.view.recycler.list.ListAdapter

class VipCoinRechargeContentListAdapter(
    private val doOnConfirm: (String) -> Unit
) : ListAdapter<VipCoinRechargeListItemBean, VipCoinRechargeContentViewHolder>() {
    override fun isSameItem(
        oldItem: VipCoinRechargeListItemBean,
        newItem: VipCoinRechargeListItemBean
    ): Boolean = oldItem.btnText == newItem.btnText

    /**
     * Returns null when no recyclerView is attached, when the position has no laid-out view, or
     * when the view's holder is of another type.
     */
    fun getViewHolderAt(position: Int) : VipCoinRechargeContentViewHolder? {
        return recyclerView?.layoutManager
            ?.findViewByPosition(position)
            ?.let { recyclerView?.findContainingViewHolder(it) as? VipCoinRechargeContentViewHolder }
    }

    fun setSelectedPosition(selectedPosition: Int) {

    }

    override fun onBindItem(holder: VipCoinRechargeContentViewHolder, item: VipCoinRechargeListItemBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VipCoinRechargeContentViewHolder = VipCoinRechargeContentViewHolder(
        VipCoinRechargeContentView(parent.context)
            .apply {
                // MATCH_PARENT in both directions makes each content view as large as the list
                // itself.
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }, doOnConfirm
    )

}
