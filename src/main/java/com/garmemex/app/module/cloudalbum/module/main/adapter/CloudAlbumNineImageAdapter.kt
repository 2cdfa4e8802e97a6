/*
 * Lists an album's images as thumbnails in a grid, using one row layout for every view type.
 * createViewHolder wraps each inflated row in a NineImageHolder, whose ivCloudAlbumImg is filled
 * through @BindView. onBindItem then loads the item's thumbnailUrl into that view after the base
 * binding.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter

import android.view.View
import android.widget.ImageView
import butterknife.BindView
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.glide.GlideLoader
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity

/**
 * 云相册-图集 九宫格图集适配器
 */
class CloudAlbumNineImageAdapter(component: ViewComponent) : LocalRvAdapterBase<CloudAlbumMultiImagesEntity, CloudAlbumNineImageAdapter.NineImageHolder>(component) {

    /**
     * viewType is ignored, so every row shares this layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.list_item_cloud_album_nine_img_layout
    }

    override fun createViewHolder(view: View, viewType: Int): NineImageHolder {
        return NineImageHolder(view, component)
    }

    override fun onBindItem(holder: NineImageHolder, item: CloudAlbumMultiImagesEntity, position: Int) {
        super.onBindItem(holder, item, position)
        // The thumbnail URL is used as given, unlike the video holder's cover URL, which has its
        // query string stripped.
        GlideLoader.from(component.theActivity)
                .loadView(holder.ivCloudAlbumImg, item.thumbnailUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)
    }


    inner class NineImageHolder(view: View, component: ViewComponent) : LocalRvHolderBase<CloudAlbumMultiImagesEntity>(view, component) {

        /**
         * Reading this before binding throws, since it is lateinit; the generated binding class
         * sets it and clears it through its public field.
         */
        @BindView(R.id.ivCloudAlbumImg)
        lateinit var ivCloudAlbumImg: ImageView
    }
}
