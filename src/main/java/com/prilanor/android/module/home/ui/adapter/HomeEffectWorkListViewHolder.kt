/*
 * Binds a special-effect work entity to its item view. The entity's rendering flag shows or hides
 * the loading indicator, and the cover URL is loaded into the cover image with a placeholder.
 * refreshLoadingState lets a caller update only the indicator without reloading the cover.
 */
package com.prilanor.android.module.home.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.home.R
import com.prilanor.android.module.home.widget.HomeEffectWorkItemView

class HomeEffectWorkListViewHolder(
    private val workItemView: HomeEffectWorkItemView,
    private val glideLoader: GlideLoader
) : RecyclerView.ViewHolder(workItemView) {

    fun bind(itemData: SpecialEffectWorkEntity) {
        updateLoadingState(workItemView, itemData)
        bindCover(workItemView, itemData.coverUrl)
    }

    /**
     * Updates only the loading indicator, so a partial refresh does not restart the cover image
     * load.
     */
    fun refreshLoadingState(itemData: SpecialEffectWorkEntity) {
        updateLoadingState(workItemView, itemData)
    }

    private fun updateLoadingState(workItemView: HomeEffectWorkItemView, itemData: SpecialEffectWorkEntity) {
        if (itemData.isRending) {
            workItemView.showLoadingState()
        } else {
            workItemView.hideLoadingState()
        }
    }

    private fun bindCover(workItemView: HomeEffectWorkItemView, coverUrl: String?) {
        // A null or empty URL sets the placeholder directly and starts no load.
        if (coverUrl.isNullOrEmpty()) {
            workItemView.ivCover.setImageResource(R.drawable.bg_home_effect_work_item_placeholder)
        } else {
            // The same drawable is used while loading and on error, and the corners use the item
            // view's own image radius.
            glideLoader.loadImagePlaceholder(workItemView.ivCover, coverUrl, 0).errorRes(
                R.drawable.bg_home_effect_work_item_placeholder
            ).placeholderRes(R.drawable.bg_home_effect_work_item_placeholder)
                .roundedCorners(workItemView.imageRadius).scaleType(ImageView.ScaleType.CENTER_CROP).waitForLayout()
                .runAfterLoad()
        }
    }
}
