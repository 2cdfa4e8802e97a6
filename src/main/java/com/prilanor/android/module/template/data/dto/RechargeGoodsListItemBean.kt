/*
 * A recharge goods entry with price, labels and a VIP flag.
 */
package com.prilanor.android.module.template.data.dto

data class RechargeGoodsListItemBean(
    val id: String,
    val name: String,
    val price: String,
    val promoteLabel: String? = null,
    val desc: String? = null,
    val isOpenVip: Boolean,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isSelected: Boolean = false
}
