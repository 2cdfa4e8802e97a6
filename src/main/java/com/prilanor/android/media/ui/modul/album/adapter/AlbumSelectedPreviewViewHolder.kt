/*
 * Shows one selected media item as a thumbnail with a delete button and a video duration. The
 * holder routes delete taps back to the listener with the item found through the adapter.
 */
package com.prilanor.android.media.ui.modul.album.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.media.ui.modul.album.widget.AlbumSelectedPreviewItemView
import com.prilanor.android.view.recycler.list.getItem
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import selnelio.medialib.R

class AlbumSelectedPreviewViewHolder constructor(
    private val previewItemView: AlbumSelectedPreviewItemView,
    private val adapter: AlbumSelectedPreviewListAdapter,
    private val requestManager: RequestManager,
    private val itemListener: AlbumSelectedPreviewItemClickListener
) : RecyclerView.ViewHolder(previewItemView) {

    init {
        // The click listener is set once for the holder's life, not on each bind, so the position
        // is looked up when the click happens.
        previewItemView.ivDelete.setOnClickListener(this::onDeleteClicked)
    }

    private fun onDeleteClicked(v: View) {
        val position = bindingAdapterPosition
        // Clicks are ignored while the holder has no adapter position, for example after its item
        // has been removed.
        if (position == RecyclerView.NO_POSITION) return
        // The bean comes from the adapter at click time rather than from the last bind, so it
        // matches the position passed along with it.
        val bean = adapter.getItem(position)
        itemListener.onDeleteClick(bean, position)
    }

    fun bind(itemData: MediaAlbumPreviewItemBean) {
        // The same default drawable serves as the placeholder while loading and as the fallback on
        // failure.
        val defImage = R.drawable.ic_media_album_img_default
        // DiskCacheStrategy.RESOURCE stores only the decoded and transformed image, so cached
        // thumbnails already carry the view's transformation.
        requestManager.load(itemData.mediaFileUrl)
            .placeholder(defImage)
            .error(defImage)
            .transform(previewItemView.imgTransformation)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(previewItemView.ivThumb)

        // file type 2 is a video, which shows its duration
        previewItemView.renderVideoFileDuration(
            itemData.mediaFileType == 2,
            itemData.mediaDuration
        )
    }
}
