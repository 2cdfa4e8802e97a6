/*
 * Adapter for the cloud album feed list that gives each entry one of four holder kinds, or the
 * atlas holder for every entry when isAtlas is set. getItemType chooses a view type, getLayoutRes
 * maps that type to a layout, and createViewHolder maps it to a holder class, so all three must
 * agree on the type constants. Each bind hands the holder the shared action callback and resets
 * it. attachScrollListener calls bindUserLayout on video holders while the list moves, and when it
 * settles, onScrolled calls onFirstVisible on the video holder at the first visible data position.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.view.recycler.RecyclerViewWrapper
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseHolder
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumItemActionCallback
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity

class CloudAlbumMainAdapter @JvmOverloads constructor(
    component: ViewComponent,
    private val displayType: Int = 1,
    private val isAtlas:Boolean = false
) : LocalRvAdapterBase<CloudAlbumFeedListEntity, CloudAlbumBaseHolder>(component) {

    private var actionCallback: OnCloudAlbumItemActionCallback? = null
    /**
     * Type ids 0 to 3 must stay distinct and must match both getLayoutRes and createViewHolder.
     */
    private var multiImageType = 0
    private val singleImageType = 1
    private val TYPE_SINGLE_VIDEO = 2
    private val atlasType = 3

    fun setActionCallback(actionCallback: OnCloudAlbumItemActionCallback?) {
        this.actionCallback = actionCallback
    }

    override fun createViewHolder(itemView: View, viewType: Int): CloudAlbumBaseHolder {
        // Types that none of the constants match, such as those coming from super.getItemType, get
        // an anonymous base multi-type holder.
        val holder = when (viewType) {
            multiImageType -> CloudAlbumMainMultiImageHolder(itemView, component, displayType)
            singleImageType -> CloudAlbumMainSingleImageHolder(itemView, component, displayType)
            TYPE_SINGLE_VIDEO -> CloudAlbumMainSingleVideoHolder(itemView, component, displayType)
            atlasType -> CloudAlbumMainAtlasHolder(itemView,component,displayType)
            else -> object : CloudAlbumBaseMultiTypeHolder(itemView, component, displayType) {}
        }
        return holder
    }

    override fun onBindItem(holder: CloudAlbumBaseHolder, item: CloudAlbumFeedListEntity, position: Int) {
        super.onBindItem(holder, item, position)
        // The listener and reset are applied on every bind because a recycled holder may still
        // carry state from another entry.
        holder.setListener(actionCallback)
        holder.reset()
    }


    // Hands the scroll result to the video holder sitting at the first visible data position.
    fun onScrolled(recyclerView: RecyclerView) {
        // The cast requires a RecyclerViewWrapper; any other RecyclerView throws a
        // ClassCastException here.
        val firstDataPosition = (recyclerView as RecyclerViewWrapper).getFirstDataPosition(true)
        val holders = getHoldersByType(TYPE_SINGLE_VIDEO)
        // sortBy reorders the list in place, so matches are checked in data-position order.
        if (holders.size > 1) {
            holders.sortBy {
                it.getDataPosition()
            }
        }
        holders.forEach {
            if (it.getDataPosition() == firstDataPosition) {
                it.onFirstVisible(recyclerView)
                // Returning after the first match means at most one video holder gets
                // onFirstVisible per call.
                return
            }
        }
    }

    fun attachScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state counts as settled; dragging and settling both go to the else
                // branch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrolled(recyclerView)
                } else {
                    pauseVideoHolders()
                }
            }
        })
    }

    private fun pauseVideoHolders() {
        getHoldersByType(TYPE_SINGLE_VIDEO).forEach {
            (it as? CloudAlbumMainSingleVideoHolder)?.bindUserLayout()
        }
    }

    override fun getItemType(position: Int): KeyValuePair<Int, Int> {
        val entity = getItem(position)
        // Branch order matters because isAtlas overrides the entity checks. For example, type
        // "MultiImages" with 3 images gives multiImageType (the match ignores case), with 1 image
        // gives singleImageType, and with a null or empty list falls through to super.getItemType.
        return when {
            isAtlas -> {
                KeyValuePair(atlasType, 1)
            }
            "multiImages".equals(entity.type, true) && (entity.multiImages?.size ?: 0) > 1 -> {
                KeyValuePair(multiImageType, 1)
            }
            "multiImages".equals(entity.type, true) && entity.multiImages?.size == 1 -> {
                KeyValuePair(singleImageType, 1)
            }
            "video".equals(entity.type, true) -> {
                KeyValuePair(TYPE_SINGLE_VIDEO, 1)
            }
            else -> super.getItemType(position)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {

        // Unknown view types fall back to the single-image layout.
        var layoutId = R.layout.list_item_cloud_album_single_img_layout


        if (viewType == multiImageType) {
            layoutId = R.layout.list_item_cloud_album_multi_img_layout
        } else if (viewType == singleImageType) {
            layoutId = R.layout.list_item_cloud_album_single_img_layout
        } else if (viewType == TYPE_SINGLE_VIDEO) {
            layoutId = R.layout.list_item_cloud_album_single_video_layout
        } else if (viewType == atlasType) {
            layoutId = R.layout.list_item_cloud_album_altas_layout
        }

        return layoutId
    }
}
