/*
 * Runs when a goods item becomes selected and puts that goods' button text on the activity's pay
 * button.
 */
package com.prilanor.android.module.pay

import com.prilanor.android.module.template.data.entity.GoodsInfoEntity

class CoinGoodsButtonText(private val activity: CoinActivity) : (GoodsInfoEntity) -> Unit {
    override fun invoke(goods: GoodsInfoEntity) {
        // A null `buttonText` leaves the previously shown button text unchanged.
        goods.buttonText?.let {  text ->
            activity.binding.tvPay.text = text
        }
    }
}
