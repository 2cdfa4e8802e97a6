/*
 * Shows promote material entries as list rows and wires three per-row tap actions: thumbnail
 * preview, save to album and share. Each action is an intercept lambda paired with a click lambda,
 * registered on the RecyclerView's item click dispatcher. If the adapter is already attached, the
 * pair is registered at once; otherwise it is registered on attach. The intercept narrows a row
 * touch to one child view. The click looks up the entry by the holder's adapter position. onBind
 * sizes the thumbnail frame from the entry's aspect ratio, loads both images and fills the text
 * fields.
 */
package com.prilanor.android.module.promote.ui.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.extensions.recycler.getGlideLoader
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.dto.PreviewOpenParams
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.module.promote.databinding.ListItemPromoteBinding
import com.prilanor.android.module.promote.tools.PreviewOpenHelper
import com.prilanor.android.module.promote.widget.dialog.PromoteSaveDialog
import com.prilanor.android.module.promote.widget.dialog.PromoteShareDialog
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.prilanor.android.view.recycler.binding.BindingHolder
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.selnelio.tools.ClipboardUtils
import kotlin.jvm.Transient
import com.prilanor.android.componentization.ServiceRegistry

/**
 * The component is shared by the preview helper, the album-saving calls, the clipboard context and
 * both dialogs.
 */
class PromoteAdapter(
    private val component: ViewComponent
) : BindingAdapter<PromoteEntity, ListItemPromoteBinding>() {

    /**
     * Resolved from ServiceRegistry when the adapter is constructed; the !! throws if the registry
     * returns null for AppAPI.
     */
    @AutoWired
    @Transient
    var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    init {
        // Resolves this adapter's holder for the touched row and passes ivThumb with the event to
        // filterClickTarget; when no holder is found, the lambda yields null.
        val thumbIntercept: (View, MotionEvent) -> View? = { itemView, event ->
            itemView.findHolderForAdapter(this)?.let { target ->
                target.filterClickTarget(((target as BindingHolder<*>).binding as ListItemPromoteBinding).ivThumb, event)
            }
        }
        // Runs only for taps the intercept accepted; the entry is read at the holder's current
        // bindingAdapterPosition rather than a captured item, so it matches what the row shows
        // now.
        val thumbClick: (View) -> Unit = { itemView ->
            itemView.findHolderForAdapter(this)?.let { holder ->
                val item = getItemOrNull(holder.bindingAdapterPosition)
                // getItemOrNull can yield null for a position with no entry, and then the tap does
                // nothing.
                if (item != null) {
                    val ivThumb = ((holder as BindingHolder<*>).binding as ListItemPromoteBinding).ivThumb
                    // The preview gets a one-element list with start index 0, so only the tapped
                    // entry is previewed; ivThumb is passed as the source view and is also
                    // returned by the trailing lambda.
                    PreviewOpenHelper.open(component, PreviewOpenParams(listOf(item), 0), ivThumb) {
                        ivThumb
                    }
                }
            }
        }
        // Register right away when attached to a RecyclerView, otherwise once the adapter gets attached
        val thumbWrapper = DisposableWrapper()
        // recyclerView is read once here, in init, so the branch is fixed at construction time.
        val thumbView = recyclerView
        val thumbDisposable: Disposable = if (thumbView != null) {
            thumbWrapper.add(thumbView.itemClickDispatcher().onItemClick(0L, thumbIntercept, thumbClick))
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(this) {
                thumbWrapper.add(it.itemClickDispatcher().onItemClick(0L, thumbIntercept, thumbClick))
            }
        }
        // The wrapper keeps the dispatcher registration together with the attach-time disposable,
        // so the deferred registration added inside the callback ends up in the same holder.
        thumbWrapper.setDisposable(thumbDisposable)

        // Same shape as the thumbnail intercept, but it targets btnSave.
        val saveIntercept: (View, MotionEvent) -> View? = { itemView, event ->
            itemView.findHolderForAdapter(this)?.let { target ->
                target.filterClickTarget(((target as BindingHolder<*>).binding as ListItemPromoteBinding).btnSave, event)
            }
        }
        val saveClick: (View) -> Unit = { itemView ->
            itemView.findHolderForAdapter(this)?.let { holder ->
                val item = getItemOrNull(holder.bindingAdapterPosition)
                if (item != null) {
                    // isImageType picks the album call: photo for image materials, video for
                    // everything else.
                    if (item.isImageType) { // 保存图片素材
                        // A null materialUrl is passed as an empty string. The lambda runs as the
                        // save call's callback, and after it the promote text is copied and the
                        // save dialog opens.
                        appAPI.savePhoto2Album(component, item.materialUrl ?: "") {
                            ClipboardUtils.copyText(component.appContext, item.promoteText)
                            PromoteSaveDialog(component, item).showDialog()
                        }
                    } else { // 保存视频素材
                        appAPI.saveVideo2Album(component, item.materialUrl ?: "") {
                            ClipboardUtils.copyText(component.appContext, item.promoteText)
                            PromoteSaveDialog(component, item).showDialog()
                        }
                    }
                }
            }
        }
        // Same immediate or deferred registration as the thumbnail pair.
        val saveWrapper = DisposableWrapper()
        val saveView = recyclerView
        val saveDisposable: Disposable = if (saveView != null) {
            saveWrapper.add(saveView.itemClickDispatcher().onItemClick(0L, saveIntercept, saveClick))
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(this) {
                saveWrapper.add(it.itemClickDispatcher().onItemClick(0L, saveIntercept, saveClick))
            }
        }
        saveWrapper.setDisposable(saveDisposable)

        val shareIntercept: (View, MotionEvent) -> View? = { itemView, event ->
            itemView.findHolderForAdapter(this)?.let { target ->
                target.filterClickTarget(((target as BindingHolder<*>).binding as ListItemPromoteBinding).btnShare, event)
            }
        }
        // Sharing does not wait on any save: the promote text is copied first and then the share
        // dialog is shown.
        val shareClick: (View) -> Unit = { itemView ->
            itemView.findHolderForAdapter(this)?.let { holder ->
                val item = getItemOrNull(holder.bindingAdapterPosition)
                if (item != null) {
                    // 复制推广语
                    ClipboardUtils.copyText(component.appContext, item.promoteText)
                    PromoteShareDialog(component, item).performShow()
                }
            }
        }
        // Same immediate or deferred registration as the other two pairs.
        val shareWrapper = DisposableWrapper()
        val shareView = recyclerView
        val shareDisposable: Disposable = if (shareView != null) {
            shareWrapper.add(shareView.itemClickDispatcher().onItemClick(0L, shareIntercept, shareClick))
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(this) {
                shareWrapper.add(it.itemClickDispatcher().onItemClick(0L, shareIntercept, shareClick))
            }
        }
        shareWrapper.setDisposable(shareDisposable)
    }

    override fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> ListItemPromoteBinding =
        ListItemPromoteBinding::inflate

    /**
     * Rows are matched by id alone, so an entry whose other fields change still counts as the same
     * item.
     */
    override fun isSameItem(oldItem: PromoteEntity, newItem: PromoteEntity): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * The suppression covers the price strings built by concatenation at the end of onBind.
     */
    @SuppressLint("SetTextI18n")
    override fun ListItemPromoteBinding.onBind(item: PromoteEntity) {
        // Thumbnail size depends on the aspect ratio: portrait, roughly square or landscape
        val ratio = item.width.div(item.height)
        // Three bands: below 0.85 is portrait, 0.85 to 1.15 inclusive is near-square, and above
        // 1.15 is landscape. For example, 1080 by 1920 gives 0.5625 and lands in the portrait
        // band, while 1000 by 1000 gives 1.0 and lands in the square band.
        if (ratio < 0.85) {
            ivThumb.updateLayoutParams<ViewGroup.LayoutParams> {
                width = 121.toPxInt()
                height = 185.toPxInt()
            }
        } else if (0.85 <= ratio && ratio <= 1.15) {
            ivThumb.updateLayoutParams<ViewGroup.LayoutParams> {
                width = 156.toPxInt()
                height = 156.toPxInt()
            }
        } else {
            ivThumb.updateLayoutParams<ViewGroup.LayoutParams> {
                width = 180.toPxInt()
                height = 120.toPxInt()
            }
        }
        // designer may be null, in which case a null avatar is passed and the row relies on the
        // gray_light placeholder.
        getGlideLoader().loadImagePlaceholder(ivAvatar, item.designer?.avatar, R.color.gray_light).start()
        getGlideLoader().loadImagePlaceholder(ivThumb, item.thumbnailUrl, R.color.gray_light).start()
        tvLabel.isVisible = item.labelVisibility
        // The play icon appears only for non-image entries, the same test that sends saves to the
        // video call.
        ivPlay.isVisible = !item.isImageType
        tvLabel.text = item.promoteLabel
        tvTitle.text = item.name
        tvDesc.text = item.brief
        // Commission and price are placed directly into fixed Chinese text templates.
        tvSharePrice.text = "每单赚${item.commission}元"
        tvOriginPrice.text = "售价${item.price}元"
    }
}
