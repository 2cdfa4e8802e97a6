/*
 * View event that carries an OpenVipRechargeDialogDto as its open parameters.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto

data class TplGoodsResultEvent(
    val openParams: OpenVipRechargeDialogDto
) : TemplateDetailViewEvent()
