/*
 * Binds one MediaAlbumFileItemBean to an AlbumMediaFileItemView. The bind method loads the
 * thumbnail with Glide and paints every overlay. The bindPayload method repaints only the overlays
 * its payload flags, using the same private render helpers. Click listeners are set once in init
 * and read the item from the adapter at tap time, so a recycled or moved row reports its current
 * data.
 */
package com.prilanor.android.media.ui.modul.album.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.media.ui.modul.album.widget.AlbumMediaFileItemView
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.system.TimeKits
import com.prilanor.android.view.recycler.list.getItem
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import selnelio.medialib.R

class MediaFileSelectViewHolder(
    private val fileItemView: AlbumMediaFileItemView,
    private val adapter: MediaFileSelectListAdapter,
    private val requestManager: RequestManager,
    private val itemListener: MediaFileSelectListListener
): RecyclerView.ViewHolder(fileItemView) {

    init {
        fileItemView.ivThumb.setOnClickListener {
            val index = bindingAdapterPosition
            // NO_POSITION means the holder is not bound to an adapter position right now, so the
            // tap is ignored.
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val itemData = adapter.getItem(index)
            itemListener.onThumbClick(itemData, index)
        }

        // The delete button goes through throttleClick, while the thumbnail uses a plain click
        // listener.
        fileItemView.ivDelete.throttleClick {
            val index = bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@throttleClick
            val itemData = adapter.getItem(index)
            itemListener.onDeleteClick(itemData, index)
        }
    }

    fun bind(itemData: MediaAlbumFileItemBean) {
        // Placeholder and error share the default drawable. RESOURCE caches the transformed image,
        // and thumbnail(0.8f) first shows a load at 80 percent size.
        requestManager.load(itemData.mediaFileUrl)
            .placeholder(R.drawable.ic_media_album_img_default)
            .error(R.drawable.ic_media_album_img_default)
            .transform(fileItemView.imgTransformation)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .thumbnail(0.8f)
            .into(fileItemView.ivThumb)

        // mask
        renderMediaMask(fileItemView, itemData)

        // delete
        renderDeleteVisibility(fileItemView, itemData)

        // duration
        fileItemView.tvDuration.let {
            var showDuration = false

            // Only type 2 shows a duration label. For other types the text is cleared and the view
            // is gone, so a recycled row keeps no old value.
            if (itemData.mediaFileType == 2) {
                val duration = formatDuration(itemData.mediaDuration)
                fileItemView.tvDuration.text = duration
                showDuration = true
            } else {
                fileItemView.tvDuration.text = ""
            }

            it.visibility = if (showDuration) View.VISIBLE else View.GONE
        }

        // count
        renderSelectCount(fileItemView, itemData)
    }

    fun bindPayload(itemData: MediaAlbumFileItemBean, payload: MediaFileSelectPayload) {
        // A change in isAllowSelect affects only the mask, not the delete button or the badge.
        if (payload.isSelectedChanged || payload.isAllowSelectChanged) {
            renderMediaMask(fileItemView, itemData)
        }

        if (payload.isSelectedChanged) {
            renderDeleteVisibility(fileItemView, itemData)
        }

        if (payload.isCountChanged) {
            renderSelectCount(fileItemView, itemData)
        }
    }

    private fun renderMediaMask(view: AlbumMediaFileItemView, bean: MediaAlbumFileItemBean) {
        when {
            // The selected mask takes priority, so a selected item never shows the unclickable
            // mask even when isAllowSelect is false.
            bean.isSelected -> { view.renderMediaSelectMask() }
            !bean.isAllowSelect -> { view.renderMediaUnClickMask() }
            else -> { view.clearAllMediaMask() }
        }
    }

    private fun renderSelectCount(view: AlbumMediaFileItemView, bean: MediaAlbumFileItemBean) {
        // The badge needs both a selection and a positive count. For example, selected with count
        // 0 hides the badge.
        if (bean.isSelected && bean.selectedCount > 0) {
            view.tvSelectCount.visibility = View.VISIBLE
            view.tvSelectCount.text = bean.selectedCount.toString()
        } else {
            view.tvSelectCount.visibility = View.GONE
        }
    }

    private fun renderDeleteVisibility(view: AlbumMediaFileItemView, bean: MediaAlbumFileItemBean) {
        view.ivDelete.visibility = if (bean.isSelected) View.VISIBLE else View.GONE
    }

    private fun formatDuration(duration: Long): String {
        // Formats milliseconds as elapsed time. For example, 75000 gives "01:15". Durations of an
        // hour or more also show hours: 3700000 gives "01:01:40".
        return TimeKits.formatDuration(duration, 0)
    }
}
