package com.prilanor.android.module.template.ui.specialeffect

import android.view.ViewGroup
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.extensions.recycler.getImageController
import com.prilanor.android.module.template.widget.SpecialEffectListItemView
import com.prilanor.android.view.recycler.list.ListAdapter

/**
 * 特效作品列表；点击由[onItemClick]处理（渲染中的作品走长按回调，已完成的打开作品）。
 */
class SpecialEffectWorkListAdapter(
    private val onItemClick: SpecialEffectWorkItemClickListener
) : ListAdapter<SpecialEffectWorkEntity, SpecialEffectWorkViewHolder>() {

    override fun isSameItem(oldItem: SpecialEffectWorkEntity, newItem: SpecialEffectWorkEntity): Boolean {
        return oldItem.id == newItem.id
    }

    override fun onBindItem(holder: SpecialEffectWorkViewHolder, item: SpecialEffectWorkEntity) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialEffectWorkViewHolder {
        return SpecialEffectWorkViewHolder(SpecialEffectListItemView(parent.context), onItemClick, this, getImageController())
    }

}
