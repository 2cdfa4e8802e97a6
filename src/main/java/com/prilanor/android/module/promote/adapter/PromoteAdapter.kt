/*
 * Binds promotion entries to ListItemPromoteBinding rows through BindingAdapter. It sizes the
 * thumbnail frame by the item's aspect ratio, loads the avatar and thumbnail, and fills the label
 * and price texts. Each row wires four throttled click actions. Share copies the promotion text
 * and opens a share dialog; save asks AppAPI to store the video in the album, then copies the text
 * and opens a save dialog; the play icon and the thumbnail both open VideoPlayActivity. The
 * ViewComponent passed in is used for the dialogs, the save call and the player launch.
 */
package com.prilanor.android.module.promote.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.extensions.recycler.getGlideLoader
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.VideoPlayActivity
import com.prilanor.android.module.promote.databinding.ListItemPromoteBinding
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.module.promote.widget.dialog.PromoteSaveDialog
import com.prilanor.android.module.promote.widget.dialog.PromoteShareDialog
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.selnelio.tools.ClipboardUtils
import com.prilanor.android.componentization.ServiceRegistry

class PromoteAdapter(private val component: ViewComponent) :
    BindingAdapter<PromoteEntity, ListItemPromoteBinding>() {

    /**
     * The !! makes construction throw if ServiceRegistry has no AppAPI registered.
     */
    @AutoWired
    @Transient
    var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    override fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> ListItemPromoteBinding {
        return { inflater, parent, b ->
            ListItemPromoteBinding.inflate(
                inflater,
                parent,
                b
            )
        }
    }

    /**
     * Identity is decided by id alone, so an entity whose fields change but keeps its id counts as
     * the same item.
     */
    override fun isSameItem(oldItem: PromoteEntity, newItem: PromoteEntity): Boolean {
        return oldItem.id == newItem.id
    }

    @SuppressLint("SetTextI18n")
    override fun ListItemPromoteBinding.onBind(item: PromoteEntity) {
        // The width-to-height ratio picks one of three frames. Below 0.75 gives a tall 121x185
        // frame, 0.9 to 1.1 gives a square 156x156, and everything else, including 0.75 up to 0.9,
        // gives a wide 180x120. A 600x900 item gives about 0.67 and gets the tall frame; a
        // 1000x1000 item gives 1.0 and gets the square.
        val wh = item.width / item.height
        if (wh < 0.75) {
            ivThumb.updateLayoutParams<ViewGroup.LayoutParams> {
                width = 121.toPxInt()
                height = 185.toPxInt()
            }
        } else if (wh in 0.9..1.1) {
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

        // Both images show R.color.gray_light as a placeholder; a missing designer passes a null
        // avatar URL.
        getGlideLoader().loadImagePlaceholder(
            ivAvatar,
            item.designer?.avatar, R.color.gray_light
        )
            .start()

        getGlideLoader().loadImagePlaceholder(
            ivThumb,
            item.imageUrl,
            R.color.gray_light
        )
            .start()

        tvLabel.visibility = if (item.labelVisibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvLabel.text = item.promoteLabel
        tvTitle.text = item.name
        tvDesc.text = item.brief
        tvSharePrice.text = "每单赚${item.commission}元"
        tvOriginPrice.text = "售价${item.price}元"

        // Listeners are set again on every bind and capture the item being bound at that moment.
        btnShare.throttleClick {
            ClipboardUtils.copy(root.context, item.promoteText)
            PromoteShareDialog(component, item).show()
        }

        btnSave.throttleClick {
            // A null videoUrl is sent as an empty string. Copying the text and showing
            // PromoteSaveDialog happen only inside the callback handed to saveVideo2Album.
            appAPI.saveVideo2Album(component, item.videoUrl ?: "") {
                ClipboardUtils.copy(root.context, item.promoteText)
                PromoteSaveDialog(component, item).showDialog()
            }
        }

        // The play icon and the thumbnail launch the same player with the same URL, which is empty
        // when videoUrl is null.
        ivPlay.throttleClick {
            VideoPlayActivity.launch(component, item.videoUrl ?: "")
        }

        ivThumb.throttleClick {
            VideoPlayActivity.launch(component, item.videoUrl ?: "")
        }
    }

}
