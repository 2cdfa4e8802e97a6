/*
 * Binds one special-effect work to a list item view and turns cover taps into callbacks. bindData
 * sets the ratio, rendering overlay, name and cover, while the click handler reads the item from
 * the adapter at tap time rather than keeping the bound one.
 */
package com.prilanor.android.module.template.ui.specialeffect

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.glide.ImageController
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.widget.SpecialEffectListItemView
import com.prilanor.android.view.recycler.list.getItem

class SpecialEffectWorkViewHolder(
    private val effectItemView: SpecialEffectListItemView,
    private val onItemClick: SpecialEffectWorkItemClickListener,
    private val adapter: SpecialEffectWorkListAdapter,
    private val imageController: ImageController
) : RecyclerView.ViewHolder(effectItemView) {

    init {
        // The position is read when tapped and NO_POSITION is ignored, such as after the item was
        // removed.
        effectItemView.ivCover.throttleClick {
            // 监听点击事件
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos ->
                val itemData = adapter.getItem(pos)

                // A rendering work goes to the long-click callback and a completed one to the
                // click callback; rendering is checked first, and a work in neither state does
                // nothing.
                if (itemData.isRending) {
                    onItemClick.onWorkItemLongClick(itemData, pos)
                } else if (itemData.isCompleted) {
                    onItemClick.onWorkItemClick(itemData, pos)
                }
            }
        }
    }

    fun bindData(itemData: SpecialEffectWorkEntity) {
        effectItemView.setImageRatio(itemData.imageRadio)

        updateRendingVisible(itemData)

        effectItemView.tvWorkTplName.text = itemData.name.orEmpty()

        //封面图
        val placeholder = when {
            // Ratios above 1 get the rectangular placeholder; 1 and below, e.g. 1, get the square
            // one.
            itemData.imageRadio > 1 -> {
                R.drawable.bg_tpl_item_rect_img_placeholder
            }

            else -> {
                R.drawable.bg_tpl_item_square_img_placeholder
            }
        }

        // With no cover URL the placeholder is set directly and no load is started.
        if (itemData.coverUrl.isNullOrEmpty()) {
            //封面图未加载
            effectItemView.ivCover.setImageResource(placeholder)
        } else {
            imageController.loadImage(effectItemView.ivCover, itemData.coverUrl, placeholder)
                .placeholderRes(placeholder)
                .errorRes(placeholder)
                .roundedCorners(effectItemView.imageRadius)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .start()
        }
    }

    /**
     * 切换渲染状态
     */
    fun updateRendingVisible(itemData: SpecialEffectWorkEntity) {
        effectItemView.setRendingStatueVisible(itemData.isRending)
    }

}
