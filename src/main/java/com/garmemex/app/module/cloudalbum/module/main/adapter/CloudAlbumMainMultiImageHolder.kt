/*
 * Shows a cloud album entry that holds several images as a grid inside a nested recycler view.
 * Tapping an image opens the gallery at that image. The constructor wires the grid adapter and its
 * click listener once. Each reset() then picks the column count and hands the entry's images to
 * that adapter.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter

import android.view.View
import butterknife.BindView
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.view.recycler.OnItemClickListener
import com.prilanor.android.view.recycler.RecyclerViewWrapper
import com.garmemex.app.R
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity
import com.garmemex.app.module.cloudalbum.module.gallery.ui.CloudGalleryActivity

class CloudAlbumMainMultiImageHolder(itemView: View, component: ViewComponent, type: Int) :
    CloudAlbumBaseMultiTypeHolder(itemView, component, type)
{
    @BindView(R.id.rvCloudAlbumMultiImgRecyclerView)
    lateinit var rvMultiImg: RecyclerViewWrapper
    private val adapter: CloudAlbumNineImageAdapter

    init {
        adapter = CloudAlbumNineImageAdapter(component.theActivity)
        // rvMultiImg is read here, so it must already be bound when this initializer runs;
        // otherwise the lateinit access throws.
        rvMultiImg.adapter = adapter
        adapter.addItemClickListener(object: OnItemClickListener<CloudAlbumMultiImagesEntity> {
            override fun onItemClick(multiImagesEntity: CloudAlbumMultiImagesEntity?, position: Int) {
                // The clicked entity is ignored. Its grid position becomes the gallery's start
                // index, which matches item.multiImages because the adapter gets that same list.
                startGallery(position)
            }
        })
    }

    @CheckCondition(40)
    fun startGallery(position: Int) {
        CloudGalleryActivity.start(component.theActivity, ArrayList(item.multiImages), position, false)
    }

    override fun reset() {
        super.reset()
        // Two or four images are laid out in two columns, any other count in three
        if (item.multiImages.size != 2 && item.multiImages.size != 4) {
            rvMultiImg.setSpanCount(3)
        } else {
            rvMultiImg.setSpanCount(2)
        }
        // The span count is set before the items, so the grid lays them out with the new column
        // count. For example, 4 images give a 2 x 2 grid, and 5 give rows of 3 and 2.
        adapter.setItems(item.multiImages)
    }
}
