/*
 * Shows promote entities as full-size previews and picks an image or a video view holder for each
 * item by its isImageType flag. getItemViewType maps each item to one of two type constants,
 * onCreateViewHolder inflates the matching layout and holder, and onBindItem passes the item to
 * that holder. Item clicks are registered once in init through the RecyclerView's click
 * dispatcher, either right away or after the adapter is attached, and only image items forward the
 * click to doOnItemClick. Diffing treats items with equal ids as the same item and compares only
 * the type and both URLs for content.
 */
package com.prilanor.android.module.promote.ui.preview

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.common.extensions.recycler.getInjectedComponent
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItem
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.bumptech.glide.RequestManager

/**
 * 画面预览列表适配器，根据内容类型生成相应的ui进行展示，支持图片类型和视频类型
 */
class PromotePreviewListAdapter(
    private val requestManager: RequestManager,
    private val doOnItemClick: () -> Unit
) : ListAdapter<PromoteEntity, RecyclerView.ViewHolder>() {

    init {
        // Resolves the touched view to this adapter's holder and lets that holder choose the click
        // target; a view that belongs to no holder of this adapter yields null.
        val clickFilter: (View, MotionEvent) -> View? = { itemView, event ->
            val holder = itemView.findHolderForAdapter(this)
            holder?.filterClickTarget(holder.itemView, event)
        }
        // 仅图片类型的条目响应点击
        val clickAction: (View) -> Unit = { itemView ->
            val holder = itemView.findHolderForAdapter(this)
            if (holder != null) {
                // bindingAdapterPosition can be NO_POSITION or stale while the layout changes, so
                // getItemOrNull is used and a click with no item behind it is ignored.
                val item = getItemOrNull(holder.bindingAdapterPosition)
                if (item != null && item.isImageType) {
                    doOnItemClick()
                }
            }
        }
        // The wrapper holds the click registration, whichever path adds it, together with the
        // disposable set at the end of init.
        val wrapper = DisposableWrapper()
        val view = recyclerView
        // If a RecyclerView is already present, registration happens now and no attach hook is
        // needed, so the empty disposable is used.
        val disposable: Disposable = if (view != null) {
            wrapper.add(view.itemClickDispatcher().onItemClick(0L, clickFilter, clickAction))
            emptyDisposable()
        } else {
            // 尚未挂载到RecyclerView时，挂载后再注册点击
            AdapterAttachDisposable().attach(this) { recyclerView ->
                wrapper.add(
                    recyclerView.itemClickDispatcher().onItemClick(0L, clickFilter, clickAction)
                )
            }
        }
        wrapper.setDisposable(disposable)
    }

    /**
     * Only the type and the two URLs are compared, so a change in any other field of the entity
     * still counts as equal content.
     */
    override fun areContentsEqual(oldItem: PromoteEntity, newItem: PromoteEntity): Boolean {
        return oldItem.isImageType == newItem.isImageType
                && oldItem.imageUrl == newItem.imageUrl
                && oldItem.videoUrl == newItem.videoUrl
    }

    override fun isSameItem(oldItem: PromoteEntity, newItem: PromoteEntity): Boolean {
        return oldItem.id == newItem.id
    }

    override fun getItemId(position: Int): Long {
        // The stable id is the entity id's hash widened to Long. A null id gives 0L, so all items
        // without an id share one id, and so do ids with the same hashCode.
        return getItem(position).id?.hashCode()?.toLong() ?: 0L
    }

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: PromoteEntity) {
        super.onBindItem(holder, item)

        // The safe casts skip binding without error if the holder's class does not match the
        // item's type.
        if (item.isImageType) {
            (holder as? ImagePreviewViewHolder)?.loadImage(item)
        } else {
            (holder as? VideoPreviewViewHolder)?.bindVideo(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position with no item falls back to the image type.
        val currentItem = getItemOrNull(position) ?: return TYPE_IMAGE
        return if (currentItem.isImageType) {
            TYPE_IMAGE
        } else {
            TYPE_VIDEO
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A null item animator turns off add, remove, move and change animations for this list.
        recyclerView.itemAnimator = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants throws, so a new type needs a branch here and
        // in getItemViewType.
        return when (viewType) {
            TYPE_IMAGE -> {
                val imgItemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_material_preview_image_type,
                    parent, false
                )
                ImagePreviewViewHolder(imgItemView, requestManager)
            }
            TYPE_VIDEO -> {
                val videoItemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_material_preview_video_type,
                    parent, false
                )
                VideoPreviewViewHolder(videoItemView, getInjectedComponent())
            }
            else -> throw RuntimeException("this view Type can not create ViewHolder")
        }
    }

    companion object {
        /**
         * These two constants only need to be distinct. getItemViewType returns no other value.
         */
        private const val TYPE_IMAGE = 2
        private const val TYPE_VIDEO = 4
    }

}
