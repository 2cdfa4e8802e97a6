package com.garmemex.app.module.cloudalbum.module.main.adapter

import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.selnelio.tools.ViewUtils
import com.garmemex.app.R
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder

class CloudAlbumMainSingleImageHolder(itemView: View, component: ViewComponent, type: Int) :
    CloudAlbumBaseMultiTypeHolder(itemView, component, type) {

    @BindView(R.id.ivCloudAlbumImg)
    lateinit var ivImg: ImageView

    override fun reset() {
        super.reset()
        // This holder expects at least one image. An empty list throws here.
        var multiImgEntity = item.multiImages[0]
        // Size the image view from the image's dimensions within 192 x 108
        ViewUtils.fitViewSize(ivImg, multiImgEntity.width, multiImgEntity.height, 192f, 108f)
        val loader = GlideLoader.with(component.theActivity)
        // This loads the same first image whose size was fitted above.
        loader.loadImage(ivImg, item.multiImages?.get(0)?.imageUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)
    }

    @CheckCondition(40)
    @OnClick(R.id.clCloudGallery)
    fun onClickAlbumGallery(view: View) {
        // Start index 0 opens the gallery on the single image this holder shows.
        AppUIController.openImageGallery(component.theActivity, item.multiImages, 0, false)
    }
}
