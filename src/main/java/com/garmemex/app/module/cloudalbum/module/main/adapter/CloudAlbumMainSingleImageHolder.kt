/*
 * Shows a cloud album entry that holds one image. Its view is sized from the image's stored width
 * and height, and the image is loaded through Glide with placeholder and error drawables. Tapping
 * the image opens the gallery on the entry's image list.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter

import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.data.Size2D
import com.selnelio.tools.ScreenUtils
import com.selnelio.tools.motion.PointUtils
import com.garmemex.app.R
import com.garmemex.app.module.cloudalbum.module.gallery.ui.CloudGalleryActivity
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder

class CloudAlbumMainSingleImageHolder(itemView: View, component: ViewComponent, type: Int) :
    CloudAlbumBaseMultiTypeHolder(itemView, component, type) {

    @BindView(R.id.ivCloudAlbumImg)
    lateinit var ivImg: ImageView

    override fun reset() {
        super.reset()
        // Assumes at least one image: an empty list throws IndexOutOfBoundsException here.
        var multiImgEntity = item.multiImages[0]
        // Size the image view from the image's dimensions within 192 x 108 dp
        val fitted = PointUtils.fitSizeInside(Size2D(multiImgEntity.width, multiImgEntity.height),
            Size2D(ScreenUtils.dp2px(context, 192f), ScreenUtils.dp2px(context, 108f)), null)
        // toInt() truncates the fitted size to whole pixels. The view's existing layout params are
        // changed in place before the image loads.
        ivImg.layoutParams.width = fitted.width().toInt()
        ivImg.layoutParams.height = fitted.height().toInt()
        val loader = GlideLoader.from(component.theActivity)
        loader.loadView(ivImg, item.multiImages?.get(0)?.imageUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)
    }

    @CheckCondition(40)
    @OnClick(R.id.ivCloudAlbumImg)
    fun onClickAlbumGallery(view: View) {
        // The full image list is passed, and the start index 0 opens the gallery on the first
        // image, the one shown in this view.
        CloudGalleryActivity.start(component.theActivity, ArrayList(item.multiImages), 0, false)
    }
}
