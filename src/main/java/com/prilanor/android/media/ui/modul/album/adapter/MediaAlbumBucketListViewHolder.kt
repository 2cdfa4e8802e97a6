/*
 * Finds a bucket row's views once when the holder is created. bind then loads the cover through
 * Glide with a crop and rounded corners and fills in the name and count text.
 */
package com.prilanor.android.media.ui.modul.album.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.system.extensions.toPxInt
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import selnelio.medialib.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MediaAlbumBucketListViewHolder constructor(
    itemView: View,
    private val requestManager: RequestManager
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * requireViewById throws if the layout lacks the id, so a wrong layout fails when the holder
     * is made.
     */
    private val thumbView: ImageView = itemView.requireViewById(R.id.iv_album_bucket_thumb)

    private val nameView: TextView = itemView.requireViewById(R.id.tv_album_bucket_name)

    private val countView: TextView = itemView.requireViewById(R.id.tv_album_bucket_img_count)

    /**
     * Built once per holder, this centre-crops first and then rounds the corners with radius
     * 2.toPxInt() and margin 0.
     */
    private val transformation: Transformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCornersTransformation(2.toPxInt(), 0)
    )

    fun bind(itemData: MediaAlbumBucketItemBean) {
        val defImage = R.drawable.ic_media_album_img_default
        // thumbnail(.1f) first shows the image at a tenth of its size while the full load
        // finishes.
        requestManager.load(itemData.imgUrl)
            .placeholder(defImage)
            .error(defImage)
            .transform(transformation)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .thumbnail(.1f)
            .into(thumbView)

        nameView.text = itemData.name
        // The count is turned into a String because setText with an Int would be read as a string
        // resource id.
        countView.text = itemData.count.toString()
    }
}
