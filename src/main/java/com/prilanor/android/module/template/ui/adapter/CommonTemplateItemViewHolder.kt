/*
 * Binds one TemplateListItemBean onto a TemplateListItemView. It copies the image ratio, name and
 * both label types, then fills the cover. A missing URL shows a placeholder drawable directly.
 * Otherwise the ImageController loads imgUrl, using that same placeholder while loading and on
 * error, rounding corners to the view's imageRadius and center-cropping.
 */
package com.prilanor.android.module.template.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.glide.ImageController
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.widget.TemplateListItemView

class CommonTemplateItemViewHolder(private val tplItemView: TemplateListItemView, private val imageController: ImageController) : RecyclerView.ViewHolder(
    tplItemView) {
    fun bind(itemData: TemplateListItemBean) {
        tplItemView.setImageRatio(itemData.imgRadio)
        tplItemView.tvTplName.text = itemData.name
        tplItemView.setLeftLabelType(itemData.leftLabelType)
        tplItemView.setRightLabelType(itemData.rightLabelType)
        // Wider than square uses the square placeholder, otherwise the rectangular one
        val placeholder = if (itemData.imgRadio > 1.0f) {
            R.drawable.bg_tpl_item_square_img_placeholder
        } else {
            // A ratio of exactly 1.0f fails the strict check and lands here, so a 1:1 item gets
            // the rectangular placeholder.
            R.drawable.bg_tpl_item_rect_img_placeholder
        }
        // A null or empty URL skips the loader entirely, and setting the resource replaces
        // whatever cover a recycled view last showed.
        if (itemData.imgUrl.isNullOrEmpty()) {
            tplItemView.ivCover.setImageResource(placeholder)
        } else {
            imageController.loadImage(tplItemView.ivCover, itemData.imgUrl, 0)
                .placeholderRes(placeholder)
                .errorRes(placeholder)
                .roundedCorners(tplItemView.imageRadius)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .start()
        }
    }
}
