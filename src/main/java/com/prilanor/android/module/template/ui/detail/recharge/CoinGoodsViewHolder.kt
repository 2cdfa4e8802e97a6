package com.prilanor.android.module.template.ui.detail.recharge

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.template.data.dto.RechargeGoodsListItemBean

class CoinGoodsViewHolder(private val coinView: CoinGoodsItemView) :
    RecyclerView.ViewHolder(coinView) {
    fun bind(itemData: RechargeGoodsListItemBean) {
        coinView.setCoinName(itemData.c())
        coinView.setPayPrice(itemData.d())
        // `also` returns the non-null label, so the fallback only runs when e() is null or empty.
        // Hiding it there clears a label left over on a recycled view.
        itemData.e()?.takeIf { label->
            label.isNotEmpty()
        }?.also { label-> coinView.setLabelVisible(true)
            coinView.setLabel(label) }
            ?: coinView.setLabelVisible(false)
        coinView.setItemSelected(itemData.g())
    }

    fun setItemSelected(select: Boolean) {
        coinView.setItemSelected(select)
    }
}
