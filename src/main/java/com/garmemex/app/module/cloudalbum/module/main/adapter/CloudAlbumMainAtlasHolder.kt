/*
 * Binds one feed entry in the atlas layout. reset fills a rounded thumbnail, an image-count badge
 * and a video marker from the bound item. A tap on the image logs an analytics event and opens the
 * feed detail screen for the item's id.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.component.glide.GlideLoader
import com.garmemex.app.R
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseHolder
import com.garmemex.app.module.cloudalbum.module.feeddetail.CloudAlbumFeedDetailActivity

class CloudAlbumMainAtlasHolder(
    itemView: View,
    component: ViewComponent, type: Int
) : CloudAlbumBaseHolder(itemView,component) {

    @CheckCondition(40)
    @OnClick(R.id.ivCloudAlbumImg)
    fun onClickAlbumFeedDetail(view: View) {

        AnalysisProxyUtils.onEvent("album_homepage_photos_enter")

        // The click reads the currently bound item, so a recycled holder opens whichever entry it
        // last showed.
        val entity = item

        CloudAlbumFeedDetailActivity.start(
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
    /**
     * The corner radius in dp; loadCornered converts it to pixels.
     */
    private val cornerRadius = 6


    /**
     * The adapter calls this after every bind, so each view is explicitly set both visible and
     * hidden to clear the previous entry's state.
     */
    override fun reset() {
        super.reset()
        val entity = item
        // The badge appears only for more than one image; 4 images shows the string resource
        // formatted with 4, while 1 image or a null list hides it.
        if (entity.multiImages != null && entity.multiImages.size > 1) {
            tvPicNum.visibility = View.VISIBLE
            tvPicNum.text = String.format(
                tvPicNum.context.resources.getString(R.string.cloud_album_atlas_num),
                entity.multiImages.size
            )
        } else {
            tvPicNum.visibility = View.GONE
        }
        // Video entries show the marker and load the video's cover thumbnail; other entries load
        // the first image's thumbnail instead.
        if ("video" == item.type) {
            ivAtlasVideoImg.visibility = View.VISIBLE
            GlideLoader.loadCornered(
                ivImg,
                entity.video?.coverThumbnailUrl,
                R.drawable.ic_default_hold,
                cornerRadius,
                null
            )
        }else {
            ivAtlasVideoImg.visibility = View.GONE
            GlideLoader.loadCornered(
                ivImg,
                entity.multiImages?.get(0)?.thumbnailUrl,
                R.drawable.ic_default_hold,
                cornerRadius,
                null
            )
        }
    }

    override fun onClick(view: View?) {}

}
