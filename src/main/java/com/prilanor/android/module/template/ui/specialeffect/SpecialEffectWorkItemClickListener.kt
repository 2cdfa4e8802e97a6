package com.prilanor.android.module.template.ui.specialeffect

import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity

/**
 * 特效子项点击事件
 */
interface SpecialEffectWorkItemClickListener {
    /**
     * 子项点击
     * @param workEntity WorkEntity
     * @param position Int
     */
    fun onWorkItemClick(workEntity: SpecialEffectWorkEntity, position: Int)

    /**
     * 子项长按
     * @param workEntity WorkEntity
     * @param position Int
     */
    fun onWorkItemLongClick(workEntity: SpecialEffectWorkEntity, position: Int)
}
