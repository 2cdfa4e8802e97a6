/*
 * Contract for building the VIP and coin recharge dialog data from a goods group and an optional
 * template; VipCoinRechargeDataMapperImpl implements it.
 */
package com.prilanor.android.module.template.data.mapper

import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity

interface VipCoinRechargeDataMapper {

    fun createRechargeDialog(goodsGroupEntity: GoodsGroupInfoEntity, item: MTopicEntity?): OpenVipRechargeDialogDto
}
