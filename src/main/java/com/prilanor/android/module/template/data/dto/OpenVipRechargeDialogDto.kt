package com.prilanor.android.module.template.data.dto

/**
 * initIndex is the page in pagerList shown first, and defaults to 0.
 */
data class OpenVipRechargeDialogDto(
    val pagerList: List<VipCoinRechargeListItemBean>,
    val initIndex: Int = 0,
)
