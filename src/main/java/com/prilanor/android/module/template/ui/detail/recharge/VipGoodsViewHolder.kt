/*
 * Binds one VIP goods entry into a VipOpenGoodsItemView. Name and price are always set, the
 * description only when non-null, the promote label only when neither null nor empty, and then the
 * selected state. updateSelected changes only the selection without rebinding.
 */
package com.prilanor.android.module.template.ui.detail.recharge

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.template.data.dto.RechargeGoodsListItemBean

/**
 * Vip商品显示视图
 */
class VipGoodsViewHolder(
    private val vipItemView: VipOpenGoodsItemView
) : RecyclerView.ViewHolder(vipItemView) {

    fun bind(itemData: RechargeGoodsListItemBean) {
        vipItemView.setVipName(itemData.name)
        vipItemView.setPayPrice(itemData.price)

        // Each branch sets visibility explicitly, because a recycled view may still show an
        // earlier item's description or label.
        val descValue = itemData.desc
        if(null != descValue ){
            vipItemView.isDescVisible = true
            vipItemView.setPriceDesc(descValue)
        } else {
            vipItemView.isDescVisible = false
        }

        val labelValue = itemData.promoteLabel
        if(!labelValue.isNullOrEmpty() ){
            vipItemView.isLabelVisible = true
            vipItemView.setLabel(labelValue)
        } else {
            vipItemView.isLabelVisible = false
        }

        vipItemView.isItemSelected = itemData.isSelected

    }

    fun updateSelected(isSelected:Boolean) {
        vipItemView.isItemSelected = isSelected
    }
}
