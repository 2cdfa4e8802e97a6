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
        vipItemView.setVipName(itemData.vipName)
        vipItemView.setPayPrice(itemData.payPrice)

        val descValue = itemData.priceDesc
        // Only null hides the description; an empty string still shows it.
        if(null != descValue ){
            vipItemView.setDescVisible(true)
            vipItemView.setPriceDesc(descValue)
        } else {
            vipItemView.setDescVisible(false)
        }

        val labelValue = itemData.label
        // The label hides on null or empty text.
        if(!labelValue.isNullOrEmpty() ){
            vipItemView.setLabelVisible(true)
            vipItemView.setLabel(labelValue)
        } else {
            vipItemView.setLabelVisible(false)
        }

        vipItemView.setItemSelected(itemData.isSelected)

    }

    /**
     * Changes only the selected state, without rebinding the text.
     */
    fun updateSelected(isSelected:Boolean) {
        vipItemView.setItemSelected(isSelected)
    }
}
