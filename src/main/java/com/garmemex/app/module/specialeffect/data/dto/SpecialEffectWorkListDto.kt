/*
 * One page of effect works with an optional sid.
 */
package com.garmemex.app.module.specialeffect.data.dto

import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity

public data class SpecialEffectWorkListDto(
    val sid:String? = null,
    val list:List<SpecialEffectWorkEntity>
)
