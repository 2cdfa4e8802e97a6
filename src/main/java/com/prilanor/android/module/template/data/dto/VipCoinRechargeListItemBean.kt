/*
 * Holds a recharge offer's button text, tip, goods list and whether it opens membership or coin
 * recharge, with hand-written value equality.
 */
package com.prilanor.android.module.template.data.dto

/**
 * open - true 开通会员；false 跳转金币充值页面
 */
class VipCoinRechargeListItemBean(
    val btnText:String,
    val tipText:String,
    val list:List<RechargeGoodsListItemBean>,
    /**
     * open - true 开通会员；false 跳转金币充值页面
     */
    val isOpenVip:Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipCoinRechargeListItemBean) return false

        if (btnText != other.btnText) return false
        if (tipText != other.tipText) return false
        // List equality compares elements in order, so equal items at each index are needed.
        if (list != other.list) return false
        if (isOpenVip != other.isOpenVip) return false

        return true
    }

    override fun hashCode(): Int {
        var result = btnText.hashCode()
        result = 31 * result + tipText.hashCode()
        result = 31 * result + list.hashCode()
        // The flag adds 1 or 0, and it hashes the same fields that equals checks, so equal beans
        // share a hash.
        result = 31 * result + (if (isOpenVip) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "VipCoinRechargeListItemBean(btnText=$btnText, tipText=$tipText, list=$list, isOpenVip=$isOpenVip)"
    }


}
