package com.garmemex.app.module.cloudalbum.module.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.selnelio.tools.ViewKits
import com.garmemex.app.R
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseHolder

class CloudAlbumMainAtlasHolder(
    itemView: View,
    component: ViewComponent, type: Int
) : CloudAlbumBaseHolder(itemView,component) {

    @CheckCondition(40)
    @OnClick(R.id.rootContainer)
    fun onClickAlbumFeedDetail(view: View) {

        // A tap logs the event, then opens feed detail for the bound item's id.
        LocalRvHolderBase.postEvent("album_homepage_photos_enter", null)

        val entity = itemData

        AppUIController.openAlbumFeedDetail(
            component.theActivity,
            entity.id
        )
    }

    @BindView(R.id.ivCloudAlbumImg)
    lateinit var ivImg: ImageView
    @BindView(R.id.tv_pic_num)
    lateinit var tvPicNum: TextView
    @BindView(R.id.ivAtlasVideoImg)
    lateinit var ivAtlasVideoImg:ImageView
    private val glideLoader = GlideLoader.with(component.theActivity)
    /**
     * The 6dp corner radius is converted to pixels once per holder.
     */
    private val cornerRadius = ViewKits.dp2px(context, 6f)


    override fun reset() {
        super.reset()
        val entity = itemData
        // The count badge shows only for more than one image and is hidden for a null or
        // single-image list.
        if (entity.multiImages != null && entity.multiImages.size > 1) {
            tvPicNum.visibility = View.VISIBLE
            tvPicNum.text = String.format(
                tvPicNum.context.resources.getString(R.string.cloud_album_atlas_num),
                entity.multiImages.size
            )
        } else {
            tvPicNum.visibility = View.GONE
        }
        // This is an exact, case-sensitive match. Video items show the video marker over the cover
        // thumbnail; all other items show the first image's thumbnail.
        if ("video" == itemData.type) {
            ivAtlasVideoImg.visibility = View.VISIBLE
            glideLoader.load(
                ivImg,
                entity.video?.coverThumbnailUrl,
                cornerRadius,
                R.drawable.ic_default_hold,
                R.drawable.ic_default_error
            )
        }else {
            ivAtlasVideoImg.visibility = View.GONE
            glideLoader.load(
                ivImg,
                entity.multiImages?.get(0)?.thumbnailUrl,
                cornerRadius,
                R.drawable.ic_default_hold,
                R.drawable.ic_default_error
            )
        }
    }

    override fun onClick(view: View?) {}

}
