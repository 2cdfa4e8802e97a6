/*
 * Binds cloud album message entities into rows of a recycler list, using one layout and one holder
 * type for every item type. The adapter's onBindItem lets the base class bind first and then calls
 * the holder's bindItem, which reads the holder's item. That call fills the avatar, content and
 * date. Each row is styled by whether its message is new, and the more icon is shown only when the
 * message has a link.
 */
package com.garmemex.app.module.cloudalbum.module.message.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.glide.GlideLoader
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.module.cloudalbum.module.message.entity.CloudAlbumMessageEntity

class CloudAlbumMessageAdapter(component: ViewComponent):
    LocalRvAdapterBase<CloudAlbumMessageEntity,CloudAlbumMessageAdapter.CloudAlbumMessageHolder>(component) {

    override fun onBindItem(holder: CloudAlbumMessageHolder?, entity: CloudAlbumMessageEntity?, position: Int) {
        super.onBindItem(holder, entity, position)
        // The safe call skips row filling when no holder is passed in.
        holder?.bindItem()
    }

    /**
     * The itemType is ignored, so every row gets the same holder class.
     */
    override fun createViewHolder(view: View, itemType: Int): CloudAlbumMessageHolder = CloudAlbumMessageHolder(view, component)

    override fun getLayoutRes(itemType: Int): Int = R.layout.list_item_cloud_album_message_layout

    /**
     * Butterknife fills the annotated lateinit views. Reading one before binding has run throws.
     */
    class CloudAlbumMessageHolder(view:View,component: ViewComponent) : LocalRvHolderBase<CloudAlbumMessageEntity>(view, component) {

        @BindView(R.id.ivAvatar)
        lateinit var ivAvatar:ImageView

        @BindView(R.id.tvCloudAlbumTitle)
        lateinit var tvTitle:TextView

        @BindView(R.id.tvCloudAlbumDate)
        lateinit var tvDate:TextView

        @BindView(R.id.ivCloudAlbumMore)
        lateinit var ivMore:ImageView

        fun bindItem() {
            // The default avatar is passed for both drawable arguments, so either fallback shows
            // the same image.
            GlideLoader.from(viewComponent.theActivity).loadView(ivAvatar, item.avatarUrl, R.drawable.ic_default_user_avatar, R.drawable.ic_default_user_avatar)
            tvTitle.text = item.content
            tvDate.text = item.createdAt

            // Both branches set the background and the title color. A recycled row would otherwise
            // keep the styling of the message it showed before. For example, a read row reused for
            // a new message returns to white with a dark title.
            if (item.isNew) {
                itemView.setBackgroundColor(viewComponent.theActivity.getColorById(R.color.white))
                tvTitle.setTextColor(viewComponent.theActivity.getColorById(R.color.black_3333))
            } else {
                itemView.setBackgroundColor(viewComponent.theActivity.getColorById(R.color.gray_f5f5))
                tvTitle.setTextColor(viewComponent.theActivity.getColorById(R.color.gray_6666))
            }

            // isEmpty treats null and "" alike. INVISIBLE hides the icon but keeps its space, so
            // the row layout does not shift.
            if (TextUtils.isEmpty(item.linkUrl)) {
                ivMore.visibility = View.INVISIBLE
            } else {
                ivMore.visibility = View.VISIBLE
            }
        }
    }

}
