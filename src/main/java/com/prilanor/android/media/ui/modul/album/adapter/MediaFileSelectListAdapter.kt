/*
 * Shows a list of MediaAlbumFileItemBean rows, each in a new AlbumMediaFileItemView wrapped by
 * MediaFileSelectViewHolder. Rows are matched by id. When a matched row changes,
 * computeChangePayload picks one MediaFileSelectPayload so the holder repaints only the affected
 * overlays instead of reloading the thumbnail. Taps are passed on to the given listener.
 */
package com.prilanor.android.media.ui.modul.album.adapter

import android.view.ViewGroup
import com.prilanor.android.media.ui.modul.album.widget.AlbumMediaFileItemView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItem
import com.bumptech.glide.RequestManager

class MediaFileSelectListAdapter(
    private val requestManager: RequestManager,
    private val itemListener: MediaFileSelectListListener
): ListAdapter<MediaAlbumFileItemBean, MediaFileSelectViewHolder>() {

    init {
        // Stable ids come from getItemId, which hashes the id string.
        setHasStableIds(true)
    }

    override fun isSameItem(oldItem: MediaAlbumFileItemBean, newItem: MediaAlbumFileItemBean): Boolean { return oldItem.id == newItem.id }

    override fun computeChangePayload(oldItem: MediaAlbumFileItemBean, newItem: MediaAlbumFileItemBean): Any? {
        // The order of checks decides the payload. For example, if isSelected and selectedCount
        // both change, the selection payload is used, and it also carries the count flag. If only
        // isAllowSelect and selectedCount change, the count payload wins.
        return when {
            oldItem.isSelected != newItem.isSelected -> {
                MediaFileSelectPayload.createSelectionPayload()
            }
            oldItem.selectedCount != newItem.selectedCount -> {
                MediaFileSelectPayload.createCountPayload()
            }
            oldItem.isAllowSelect != newItem.isAllowSelect -> {
                MediaFileSelectPayload.createAllowSelectPayload()
            }
            else -> null
        }
    }

    override fun onBindItem(holder: MediaFileSelectViewHolder, item: MediaAlbumFileItemBean) {
        holder.bind(item)
    }

    override fun onBindItemWithPayloads(
        holder: MediaFileSelectViewHolder,
        item: MediaAlbumFileItemBean,
        payloads: List<Any>
    ) {
        // An empty payload list means a full bind, including the thumbnail load.
        if (payloads.isEmpty()) {
            onBindItem(holder, item)
            return
        }

        payloads.forEach {
            // Payloads of any other type are skipped, so only MediaFileSelectPayload values reach
            // the holder.
            if (it !is MediaFileSelectPayload) { return@forEach }
            holder.bindPayload(item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaFileSelectViewHolder {
        val content = AlbumMediaFileItemView(parent.context)
        return MediaFileSelectViewHolder(content, this, requestManager, itemListener)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }
}
