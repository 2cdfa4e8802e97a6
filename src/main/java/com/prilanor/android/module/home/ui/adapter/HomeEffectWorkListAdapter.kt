package com.prilanor.android.module.home.ui.adapter

import android.view.ViewGroup
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.home.widget.HomeEffectWorkItemView
import com.prilanor.android.view.recycler.list.ListAdapter

/**
 * 首页特效作品横向列表
 */
class HomeEffectWorkListAdapter(
    private val glideLoader: GlideLoader
) : ListAdapter<SpecialEffectWorkEntity, HomeEffectWorkListViewHolder>() {

    override fun isSameItem(oldItem: SpecialEffectWorkEntity, newItem: SpecialEffectWorkEntity): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * A change of the render state alone refreshes only the loading overlay, so the cover is not
     * reloaded.
     */
    override fun computeChangePayload(oldItem: SpecialEffectWorkEntity, newItem: SpecialEffectWorkEntity): Any? {
        return if (oldItem.coverUrl == newItem.coverUrl) PAYLOAD_LOADING_STATE else null
    }

    override fun onBindItem(holder: HomeEffectWorkListViewHolder, item: SpecialEffectWorkEntity) {
        holder.bind(item)
    }

    override fun onBindItemWithPayloads(holder: HomeEffectWorkListViewHolder, item: SpecialEffectWorkEntity, payloads: List<Any>) {
        if (payloads.contains(PAYLOAD_LOADING_STATE)) {
            holder.refreshLoadingState(item)
        } else {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeEffectWorkListViewHolder {
        return HomeEffectWorkListViewHolder(HomeEffectWorkItemView(parent.context), glideLoader)
    }

    private companion object {
        const val PAYLOAD_LOADING_STATE = "loading_state"
    }
}
