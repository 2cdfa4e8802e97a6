/*
 * Loads one promote entity's image into the preview ImageView with Glide and shows a rotating
 * loading indicator while the request runs. Each loadImage call first clears the target kept from
 * the previous call and then starts a new request. The indicator is shown when loading starts and
 * hidden on success, clear or failure.
 */
package com.prilanor.android.module.promote.ui.preview

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.view.common.RotateImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImagePreviewViewHolder(itemView: View, private val requestManager: RequestManager) :
    RecyclerView.ViewHolder(itemView) {

    private val previewImage =
        itemView.findViewById<ImageView>(R.id.iv_preview)
    private val loadingImage = itemView.findViewById<RotateImageView>(R.id.ivLoading)
    /**
     * Target of the latest request, kept so the next bind can cancel it; null before the first
     * load.
     */
    private var imageTarget: CustomTarget<Drawable>? = null

    fun loadImage(itemData: PromoteEntity) {
        // Cancels a request from an earlier bind of this recycled holder; without it, a slow old
        // load could put the previous item's image over the new one.
        imageTarget?.let { requestManager.clear(it) }
        imageTarget = requestManager
            .load(itemData.imageUrl)
            .placeholder(android.R.color.transparent)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    previewImage.setImageDrawable(resource)
                    loadingImage.visibility = View.GONE
                }

                // Also runs when the clear above cancels this target, so a cancelled load resets
                // the image and never leaves the spinner running.
                override fun onLoadCleared(placeholder: Drawable?) {
                    previewImage.setImageDrawable(placeholder)
                    loadingImage.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    previewImage.setImageDrawable(errorDrawable)
                    loadingImage.visibility = View.GONE
                }

                // The only callback that shows the indicator; each of the other three hides it.
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    loadingImage.visibility = View.VISIBLE
                }
            })
    }
}
