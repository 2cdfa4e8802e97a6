package com.prilanor.android.module.template.ui.detail.recharge

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.template.data.dto.RechargeGoodsListItemBean

class CoinGoodsViewHolder(private val coinView: CoinGoodsItemView) :
    RecyclerView.ViewHolder(coinView) {
    fun bind(itemData: RechargeGoodsListItemBean) {
        coinView.setCoinName(itemData.name)
        coinView.setPayPrice(itemData.price)
        // `also` returns the non-null label, so the fallback only runs when promoteLabel is null or
        // empty. Hiding it there clears a label left over on a recycled view.
        itemData.promoteLabel?.takeIf { label->
            label.isNotEmpty()
        }?.also { label-> coinView.setLabelVisible(true)
            coinView.setLabel(label) }
            ?: coinView.setLabelVisible(false)
        coinView.setItemSelected(itemData.isSelected)
    }

    fun setItemSelected(select: Boolean) {
        coinView.setItemSelected(select)
    }
}
