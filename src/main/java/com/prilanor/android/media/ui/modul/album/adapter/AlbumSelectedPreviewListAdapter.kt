/*
 * Adapts the selected media items into a list of preview thumbnails that can be reordered by
 * dragging left or right. Construction turns on stable IDs and sets up item-touch handling. It
 * does this at once if a RecyclerView view is already known, or else inside a callback that
 * receives the attached view. configureItemTouch sets the drag directions, an enlarged look while
 * dragging and item swapping on each move. While the adapter is attached, an observer scrolls to
 * the last item after every insertion. Each holder it creates shares the adapter, the Glide
 * request manager and the delete listener.
 */
package com.prilanor.android.media.ui.modul.album.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.media.ui.modul.album.widget.AlbumSelectedPreviewItemView
import com.prilanor.android.view.recycler.itemtouch.ItemTouchScope
import com.prilanor.android.view.recycler.itemtouch.addItemTouchCallback
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItem
import com.prilanor.android.view.recycler.list.swapItems
import com.bumptech.glide.RequestManager

/**
 * Desc: 媒体文件选择结果列表
 */
class AlbumSelectedPreviewListAdapter(
    private val requestManager: RequestManager,
    private val itemListener: AlbumSelectedPreviewItemClickListener,
) : ListAdapter<MediaAlbumPreviewItemBean, AlbumSelectedPreviewViewHolder>() {

    /**
     * On any insertion, whatever its start or size, this scrolls to the list's last index, so
     * adding a fifth item to four jumps to index 4.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            recyclerView?.scrollToPosition(currentList.lastIndex)
        }
    }

    /**
     * Stable IDs must be set here, before the adapter is used, because RecyclerView refuses the
     * change once observers are registered.
     */
    init {
        setHasStableIds(true)
        // Attach item touch once recyclerView is available
        val view = recyclerView
        // Both branches create a scope for a known view, configure it through bindItemTouch, and
        // register it on that same view.
        if (view != null) {
            val scope = ItemTouchScope<AlbumSelectedPreviewListAdapter, AlbumSelectedPreviewViewHolder>(this, view)
            bindItemTouch(this, scope)
            view.addItemTouchCallback(scope)
            emptyDisposable()
        } else {
            // When no view is known yet, the same setup runs in a callback that receives the view
            // the adapter attaches to.
            AdapterAttachDisposable().attach(this) { attachedView ->
                val scope = ItemTouchScope<AlbumSelectedPreviewListAdapter, AlbumSelectedPreviewViewHolder>(this, attachedView)
                bindItemTouch(this, scope)
                attachedView.addItemTouchCallback(scope)
            }
        }
    }

    /**
     * Holds the touch rules for drag reordering, reached from the companion because
     * configureItemTouch is private.
     */
    private fun configureItemTouch(
        scope: ItemTouchScope<AlbumSelectedPreviewListAdapter, AlbumSelectedPreviewViewHolder>
    ) {
        // Only the left and right directions are given, so items can be dragged sideways only.
        scope.dragFlags { _ ->
            ItemTouchHelper.LEFT or
                    ItemTouchHelper.RIGHT
        }
        // The 1.1 scale marks the item being dragged. The clearView block must undo it, or a
        // recycled view would keep the enlarged size.
        scope.onSelected { holder ->
            holder.itemView.scaleX = 1.1f
            holder.itemView.scaleY = 1.1f
        }
        scope.clearView { holder ->
            holder.itemView.scaleX = 1.0f
            holder.itemView.scaleY = 1.0f
        }
        // Swapping one step per move callback carries the item along while the drag passes over
        // its neighbours, and true reports the move as accepted.
        scope.onDrag { from, to ->
            swapItems(from, to)
            true
        }
    }

    override fun isSameItem(
        oldItem: MediaAlbumPreviewItemBean, newItem: MediaAlbumPreviewItemBean
    ): Boolean {
        // Items match when their diffId is the same, so an item that has moved keeps its identity.
        return oldItem.diffId == newItem.diffId
    }

    override fun onBindItem(holder: AlbumSelectedPreviewViewHolder, item: MediaAlbumPreviewItemBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumSelectedPreviewViewHolder {
        return AlbumSelectedPreviewViewHolder(
            AlbumSelectedPreviewItemView(parent.context),
            this,
            requestManager,
            itemListener
        )
    }

    override fun getItemId(position: Int): Long {
        // The ID comes from the hash of diffId, the same key isSameItem compares, so an item keeps
        // its ID as it is reordered.
        return getItem(position).diffId.hashCode().toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The observer is registered only while attached and is removed on detach, so scrolling
        // happens only with a live RecyclerView.
        registerAdapterDataObserver(dataObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        unregisterAdapterDataObserver(dataObserver)
    }

    companion object {

        /**
         * Lets the init block pass the adapter and scope into the private configureItemTouch.
         */
        fun bindItemTouch(
            adapter: AlbumSelectedPreviewListAdapter,
            scope: ItemTouchScope<AlbumSelectedPreviewListAdapter, AlbumSelectedPreviewViewHolder>
        ) {
            adapter.configureItemTouch(scope)
        }
    }
}
