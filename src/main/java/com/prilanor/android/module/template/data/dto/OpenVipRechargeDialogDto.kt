package com.prilanor.android.module.template.data.dto

/**
 * selectedIndex is the page in list shown first, and defaults to 0.
 */
data class OpenVipRechargeDialogDto(
    val list: List<VipCoinRechargeListItemBean>,
    val selectedIndex: Int = 0,
)
