/*
 * Adapts album buckets into list rows that show a cover, a name and an item count. Each bucket's
 * own id serves as both its diff identity and its stable ID.
 */
package com.prilanor.android.media.ui.modul.album.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItem
import com.bumptech.glide.RequestManager
import selnelio.medialib.R

class MediaAlbumBucketListAdapter(
    private val requestManager: RequestManager,
) : ListAdapter<MediaAlbumBucketItemBean, MediaAlbumBucketListViewHolder>() {

    init {
        // Turns on stable IDs so RecyclerView can follow buckets by id when the list changes.
        setHasStableIds(true)
    }

    override fun isSameItem(
        oldItem: MediaAlbumBucketItemBean, newItem: MediaAlbumBucketItemBean
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun onBindItem(holder: MediaAlbumBucketListViewHolder, item: MediaAlbumBucketItemBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaAlbumBucketListViewHolder {
        // Passing the parent gives the row its layout params, and false leaves attaching the row
        // to RecyclerView.
        return MediaAlbumBucketListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_album_media_bucket, parent, false),
            requestManager
        )
    }

    override fun getItemId(position: Int): Long {
        // The id is returned directly and matches the key isSameItem compares, so two buckets with
        // the same id would share an ID.
        return getItem(position).id
    }

}
