/*
 * Pages through cloud album images, each page a PinchImageView that Glide fills with placeholder
 * and error drawables. Each page's VH handles clicks and long clicks on both the frame and the
 * image. A click finishes the host activity, and a long click opens the shared DialogOptions menu,
 * whose item clicks go to that holder's GalleryOptionDelegate. setSelectMode turns both gestures
 * off while it is true.
 */
package com.garmemex.app.module.cloudalbum.module.gallery.adapter

import android.view.View

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.gallery.PinchImageView
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.pager.PagerHolder
import com.prilanor.android.pager.ViewPagerAdapter
import com.prilanor.android.progressive.loading.LoadingView
import com.garmemex.app.R
import com.garmemex.app.common.widget.dialog.DialogOptions
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity

class CloudGalleryAdapter(private val component: ViewComponent) : ViewPagerAdapter<CloudAlbumMultiImagesEntity, CloudGalleryAdapter.VH>(component.theActivity) {

    companion object {
        /**
         * The four menu items live in the companion, so all adapter instances share them, and they
         * are passed to DialogOptions in this order.
         */
        val itemShareFriends = DialogOptions.Item("分享给朋友")
        val itemShareMoments = DialogOptions.Item("分享朋友圈")
        val itemSave = DialogOptions.Item("保存图片")
        val itemShareMore = DialogOptions.Item("分享更多APP")
    }

    private var selectMode = false

    private val glideLoader: GlideLoader = GlideLoader.from(component.theActivity)

    /**
     * There is one dialog per adapter, created on the first long click. Each long click points its
     * listener at the pressed page's delegate before showing it.
     */
    private val dialogOptions: DialogOptions by lazy {
        DialogOptions(component, itemShareFriends, itemShareMoments, itemSave, itemShareMore)
    }

    override fun getItemLayoutId(position: Int): Int {
        return R.layout.item_cloud_album_gallery
    }

    override fun createPositionHolder(position: Int, view: View): VH {
        return VH(view)
    }

    override fun onItemUpdate(holder: VH, item: CloudAlbumMultiImagesEntity, position: Int) {
        super.onItemUpdate(holder, item, position)
        // Uses !! because ButterKnife.bind in VH's init has already filled imageView.
        glideLoader.loadView(holder.imageView!!, item.imageUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    inner class VH(v: View) : PagerHolder<CloudAlbumMultiImagesEntity>(v) {

        @JvmField
        @BindView(R.id.piv_item)
        var imageView: PinchImageView? = null

        @JvmField
        @BindView(R.id.loading_view)
        var loadingView: LoadingView? = null

        /**
         * Built on the first long click from the holder's item at that moment.
         */
        private val optionDelegate: GalleryOptionDelegate by lazy {
            GalleryOptionDelegate(component, item)
        }

        init {
            ButterKnife.bind(this, v)
            // Hidden as soon as the holder is bound, and nothing in this adapter shows it again.
            loadingView!!.visibility = View.GONE
        }

        @OnLongClick(R.id.fl_item, R.id.piv_item)
        fun longClick(): Boolean {
            // Returning true still consumes the long click in select mode, so no click follows it.
            if (selectMode) return true

            dialogOptions.setOnItemClickListener(optionDelegate).show()
            return true
        }

        @OnClick(R.id.fl_item, R.id.piv_item)
        fun click() {
            if (selectMode) return
            // Tapping a page closes the whole gallery activity.
            component.theActivity.finish()
        }
    }
}
