/*
 * Shows cloud album images in a swipeable full-screen pager. start packs the list, the start index
 * and a select-mode flag into intent extras, and initView reads them back under the same keys.
 * initData builds the adapter from those fields, so it relies on initView having run first, and
 * then moves the pager to the starting page. GalleryCallback is registered on the adapter and
 * rewrites the page indicator as "current/total" each time a page is selected.
 */
package com.garmemex.app.module.cloudalbum.module.gallery.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.gallery.TouchViewPager
import com.prilanor.android.pager.OnPagerItemListener
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity
import com.garmemex.app.module.cloudalbum.module.gallery.adapter.CloudGalleryAdapter
import android.text.Spanned

class CloudGalleryActivity : BaseCoreActivity(){

    companion object {
        fun start(
            context: Context,
            files: ArrayList<CloudAlbumMultiImagesEntity>,
            startPosition: Int,
            atlasMode: Boolean
        ) {
            // The keys "list", "position" and "type" must match the ones initView reads; the list
            // travels as a Serializable ArrayList.
            val intent = Intent(context,CloudGalleryActivity::class.java).apply {
                putExtra("list",files)
                putExtra("position",startPosition)
                putExtra("type",atlasMode)
            }
            context.startActivity(intent)
        }
    }

    @BindView(R.id.gallery_pager)
    lateinit var mGalleryPager: TouchViewPager

    @BindView(R.id.tv_page_indicator)
    lateinit var mGalleryIndicator: TextView
    private lateinit var mImageEntities: List<CloudAlbumMultiImagesEntity>
    private var startPosition = 0
    private lateinit var mGalleryAdapter: CloudGalleryAdapter
    private var atlasMode = false
    private val galleryCallback = GalleryCallback()

    override fun registerLifecycle(bundle: Bundle?) {
        super.registerLifecycle(bundle)
        addFlags(0x2000, 0x800)
    }

    override fun getLayoutId(): Int = R.layout.activity_cloud_album_gallery

    @OnClick(R.id.iv_close)
    fun close() {
        finish()
    }

    override fun initView() {
        super.initView()
        // Reads back what start stored; a missing position falls back to page 0 and a missing type
        // falls back to false.
        mImageEntities = intent.getSerializableExtra("list") as List<CloudAlbumMultiImagesEntity>
        startPosition = intent.getIntExtra("position", 0)
        atlasMode = intent.getBooleanExtra("type",false)
    }

    override fun initData() {
        super.initData()
        postEvent("posting_photos_view")

        mGalleryAdapter = CloudGalleryAdapter(this)
        mGalleryAdapter.addItems(mImageEntities)
        mGalleryAdapter.setOnPagerItemListener(galleryCallback)
        // The flag taken from the "type" extra switches the adapter into select mode.
        mGalleryAdapter.setSelectMode(atlasMode)

        mGalleryPager.adapter = mGalleryAdapter
        // The start page is set only after the adapter is attached, so the index is applied
        // against the loaded items.
        mGalleryPager.currentItem = startPosition
    }

    inner class GalleryCallback : OnPagerItemListener<CloudAlbumMultiImagesEntity> {
        override fun onItemInstantiated(item: CloudAlbumMultiImagesEntity, index: Int) {}
        override fun onItemSelect(item: CloudAlbumMultiImagesEntity, index: Int, completely: Boolean) {

            val builder  = SpannableStringBuilder("")

            // The index is zero-based, so selecting index 2 of 5 items shows "3/5", with "3" in
            // white and "/5" in the second colour.
            builder.append("${index + 1}",ForegroundColorSpan(Color.WHITE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The total is read from the adapter on every selection rather than cached.
            builder.append("/${mGalleryAdapter.getDataCount()}",ForegroundColorSpan(0xFF999999.toInt()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mGalleryIndicator.text = builder

        }

        override fun onItemCreate(item: CloudAlbumMultiImagesEntity, index: Int) {

        }

        override fun onItemDeselect(item: CloudAlbumMultiImagesEntity, index: Int, completely: Boolean) {

        }

    }

}
