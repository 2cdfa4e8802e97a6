/*
 * Shows the media picked for a cloud-album post as a four-column grid of up to nine tiles, ending
 * in an empty-uri placeholder that works as an "add" tile. Tapping the placeholder opens the media
 * picker, and tapping a filled tile opens a preview gallery. Both record the tapped index in
 * insertPosition, which addMediaList later uses to drop the placeholder. Deleting by button or
 * swipe removes a tile and appends a placeholder again when the last remaining tile is filled. The
 * optional listener hears about each add or removal.
 */
package com.garmemex.app.module.cloudalbum.module.publish.adapter

import android.text.TextUtils
import com.garmemex.app.module.cloudalbum.module.gallery.ui.CloudGalleryActivity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.BindView
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.media.ui.common.dispatch.MediaEntry
import com.prilanor.android.media.ui.modul.chip.album.Options
import com.selnelio.tools.ScreenUtils
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.publish.helper.CloudAlbumPublishPostEventHelper
import com.garmemex.app.module.media.core.ui.MediaCoreActivity

class CloudAlbumSelectImageAdapter(component: ViewComponent) :
    LocalRvAdapterBase<CloudAlbumMediaEntity, CloudAlbumSelectImageAdapter.CloudAlbumImageHolder>(
        component
    ) {
    /**
     * -1 means not yet computed; applyItemLayout computes the width on first use and reuses it
     * afterwards.
     */
    private var itemWidth = -1
    /**
     * Written on every tile tap, before the picker or gallery opens, and read later by
     * addMediaList and openAlbumGallery.
     */
    private var insertPosition: Int = 0

    /**
     * Optional: every caller checks isInitialized first, so the adapter works with no listener
     * set.
     */
    lateinit var onItemOperationListener: OnItemOperationListener

    var sourceTag = ""

    override fun onSwiped(position: Int) {
        CloudAlbumPublishPostEventHelper.trackDelete(sourceTag)
        super.onSwiped(position)
        // Once super.onSwiped has removed the tile, a filled last tile means there is no
        // placeholder, so one is appended.
        if (!TextUtils.isEmpty(getItem(dataSize - 1).uri)) {
            addItem(CloudAlbumMediaEntity())
            notifyDataSetChanged()
        }
        if (this::onItemOperationListener.isInitialized) {
            onItemOperationListener.onMediaRemoved()
        }
    }


    fun addMediaList(medias: List<CloudAlbumMediaEntity>) {
        if (medias.isEmpty()) {
            return
        }
        // dataSize still counts the placeholder. With 3 images plus the placeholder (4), adding 6
        // gives 10 and passes, leaving 9 images once the placeholder is removed. Adding 7 gives 11
        // and is rejected.
        if (dataSize + medias.size > 10) {
            component.showToast("最多只能添加9张图片")
            return
        }

        // Replace the clicked placeholder with the picked media
        removeItem(insertPosition)

        addItems(medias)

        // At 9 images no add tile is appended, so the grid is full.
        if (dataSize < 9) {
            addItem(CloudAlbumMediaEntity())
        }
        notifyDataSetChanged()
        if (this::onItemOperationListener.isInitialized) {
            onItemOperationListener.onMediaAdded()
        }
    }

    override fun createViewHolder(itemView: View, viewType: Int): CloudAlbumImageHolder {
        return CloudAlbumImageHolder(itemView, component)
    }

    override fun onBindItem(
        holder: CloudAlbumImageHolder,
        item: CloudAlbumMediaEntity,
        position: Int
    ) {
        super.onBindItem(holder, item, position)
        // An empty uri marks the placeholder, which shows the add icon and hides the delete
        // button.
        if (TextUtils.isEmpty(item.uri)) {
            holder.ivImg.setImageResource(R.drawable.ic_feed_publish_add_img)
            holder.btnDel.visibility = View.GONE
        } else {
            GlideLoader.from(component.theActivity).loadView(holder.ivImg, item.uri, R.drawable.ic_default_hold, R.drawable.ic_default_error).roundedCorners(ScreenUtils.dp2px(component.theActivity, 4f))
            holder.btnDel.visibility = View.VISIBLE
        }
        applyItemLayout(holder.ivImg, position)
        // The click lambdas capture the bound position, and notifyDataSetChanged after each change
        // rebinds them with current indices.
        holder.btnDel.setOnClickListener { v -> deleteMedia(position) }
        holder.ivImg.setOnClickListener { v ->
            insertPosition = position
            if (TextUtils.isEmpty(item.uri)) {
                openAlbum()
            } else {
                openAlbumGallery()
            }
        }
    }

    /**
     * 打开选图界面
     */
    @CheckCondition(value = [40])
    private fun openAlbum() {
        val items = getItems(false)
        val imgList = ArrayList<CloudAlbumMediaEntity>()
        for (item in items) {
            if (!TextUtils.isEmpty(item.uri)) {
                imgList.add(item)
            }
        }
        // Only filled tiles count. With 4 images the picker allows 5 more images, no video and
        // media type 1. With none it allows 9 images or 1 video and media type 0.
        val imageCount = imgList.size
        var maxCount = 9
        if (imageCount > 0) {
            maxCount = 9 - imageCount
        }
        val options = Options.create()
            .setSelectMultipleType(false)
            .setMaxVideoCount(if (imageCount == 0) 1 else 0)
            .setMaxImageCount(maxCount)
            .setMaxCount(maxCount)
            .setCallbackAction(1)
            .setMediaType(if (imageCount > 0) 1 else 0)
        MediaEntry.launch(component.theActivity, MediaCoreActivity::class.java, options)
    }

    /**
     * 图片预览
     */
    @CheckCondition(value = [40])
    private fun openAlbumGallery() {
        val items = getItems(false)
        val imgList = ArrayList<CloudAlbumMediaEntity>()
        for (item in items) {
            if (!TextUtils.isEmpty(item.uri)) {
                imgList.add(item)
            }
        }

        // The gallery receives only the filled tiles. insertPosition is passed as the start index,
        // which lines up because the placeholder is always last.
        val multiImagesEntities = ArrayList<CloudAlbumMultiImagesEntity>(imgList.size)
        for (item in imgList) {
            multiImagesEntities.add(item.toMultiImagesEntity())
        }
        //显示图片预览
        CloudGalleryActivity.start(
            component.theActivity,
            multiImagesEntities,
            insertPosition,
            true
        )
    }

    private fun applyItemLayout(view: View, position: Int) {
        if (itemWidth == -1) {
            // Screen width minus 30dp of padding and three 4dp gaps, split over four columns. On a
            // 1080px screen at density 3 this gives (1080 - 90 - 36) / 4 = 238px per tile.
            itemWidth =
                ((ScreenUtils.getScreenWidth(component.theActivity) - ScreenUtils.dp2px(
                    context,
                    30f
                ) - ScreenUtils.dp2px(context, 4f) * 3) / 4)
        }
        val lp = view.layoutParams as RelativeLayout.LayoutParams
        itemWidth = itemWidth
        lp.width = itemWidth
        lp.height = itemWidth
        // The fourth tile of each row (position % 4 == 3) gets no right margin, so the row fills
        // the width exactly.
        if (position % 4 != 3) {
            lp.rightMargin = ScreenUtils.dp2px(context, 4f)
        } else {
            lp.rightMargin = 0
        }
        view.layoutParams = lp
    }


    override fun onMove(fromPosition: Int, toPosition: Int, dragging: Boolean): Boolean {
        // Moves are allowed only between two filled tiles, so the placeholder stays last.
        return !TextUtils.isEmpty(getItem(fromPosition).uri) && !TextUtils.isEmpty(getItem(toPosition).uri) && super.onMove(
            fromPosition,
            toPosition,
            dragging
        )
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.list_item_cloud_album_select_img_layout
    }

    /**
     * The placeholder can be neither dragged nor swiped.
     */
    override fun canDrag(position: Int): Boolean {
        return !TextUtils.isEmpty(getItem(position).uri)
    }

    override fun canSwipe(position: Int): Boolean {
        return !TextUtils.isEmpty(getItem(position).uri)
    }

    /**
     * Follows the same steps as onSwiped but records no delete event.
     */
    private fun deleteMedia(position: Int) {
        removeItem(position)
        val lastMedia = getItem(dataSize - 1)
        if (!TextUtils.isEmpty(lastMedia.uri)) {
            addItem(CloudAlbumMediaEntity())
        }
        notifyDataSetChanged()
        if (this::onItemOperationListener.isInitialized) {
            onItemOperationListener.onMediaRemoved()
        }
    }

    interface OnItemOperationListener {

        /**
         * 删除素材
         */
        fun onMediaRemoved()

        /**
         * 添加素材
         */
        fun onMediaAdded()
    }

    /**
     * Both views are bound by their ids through BindView. The delete button is shown only for
     * filled tiles.
     */
    class CloudAlbumImageHolder(itemView: View, component: ViewComponent) : LocalRvHolderBase<CloudAlbumMediaEntity>(itemView, component) {
        @BindView(R.id.ivCloudAlbumImg)
        lateinit var ivImg: ImageView
        @BindView(R.id.btnCloudAlbumDel)
        lateinit var btnDel: ImageView
    }
}
