/*
 * A RecyclerView adapter shows one row per CloudAlbumFansEntity, with an avatar, a name and the
 * recent text. Every holder gets the listener passed to the adapter. Clicks on the avatar, the
 * remove button and the access button go to that listener with the holder's current item. Each
 * click handler is also marked with CheckCondition(40).
 */
package com.garmemex.app.module.cloudalbum.module.fans.adapter

import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.prilanor.android.view.common.RoundCornerImageView
import com.garmemex.app.module.cloudalbum.module.fans.entity.CloudAlbumFansEntity

/**
 * One listener instance is shared by every row. Rows tell themselves apart only by the entity and,
 * for removal, by the position.
 */
class CloudAlbumAllFansListAdapter(
        component: ViewComponent,
        private val listener: OnCloudAlbumAllFansActionListener)
    : LocalRvAdapterBase<CloudAlbumFansEntity, CloudAlbumAllFansListAdapter.CloudAlbumNewFansHolder>(component) {

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.list_item_cloud_album_all_fans_layout
    }

    override fun createViewHolder(itemView: View, viewType: Int): CloudAlbumNewFansHolder {
        return CloudAlbumNewFansHolder(itemView, component, listener)
    }

    /**
     * The item argument is ignored. refreshView reads the holder's own item property, so the row
     * shows whatever the base holder holds at that moment.
     */
    override fun onBindItem(holder: CloudAlbumNewFansHolder?, item: CloudAlbumFansEntity?, position: Int) {
        holder?.refreshView()
    }

    class CloudAlbumNewFansHolder(itemView: View, component: ViewComponent,
                                  private val listener: OnCloudAlbumAllFansActionListener)
        : LocalRvHolderBase<CloudAlbumFansEntity>(itemView, component) {

        @BindView(R.id.ivAvatar)
        lateinit var ivAvatar: RoundCornerImageView
        @BindView(R.id.tvNickname)
        lateinit var tvNickname: TextView
        @BindView(R.id.tvCloudAlbumShares)
        lateinit var tvShares: TextView

        fun refreshView() {
            val glideLoader = GlideLoader.from(viewComponent.theActivity)
            // The same default avatar drawable is passed for both fallback arguments, so a missing
            // or failed URL shows that image.
            glideLoader.loadView(ivAvatar, item.avatarUrl, R.drawable.ic_default_user_avatar, R.drawable.ic_default_user_avatar)
            tvNickname.text = item.name
            tvShares.text=item.recent
        }

        @CheckCondition(value = [40])
        @OnClick(R.id.ivAvatar)
        fun onClickAvatar(view: View) {
            listener.onAvatarClick(item)
        }

        @CheckCondition(value = [40])
        @OnClick(R.id.btnCloudAlbumRemove)
        fun onClickRemove(view: View) {
            // Passes dataPosition along with the entity, so the listener can remove the row by
            // index as well as by identity.
            listener.onItemRemove(dataPosition, item)
        }

        @CheckCondition(value = [40])
        @OnClick(R.id.btnCloudAlbumAccessRight)
        fun onClickStartAccessRight(view: View) {
            listener.onAccessRightClick(item)
        }

    }

    /**
     * Receives all row actions. Only removal includes the index, because the other two actions
     * need only the entity.
     */
    interface OnCloudAlbumAllFansActionListener {
        fun onAvatarClick(entity: CloudAlbumFansEntity)

        fun onItemRemove(index: Int, entity: CloudAlbumFansEntity)

        fun onAccessRightClick(entity: CloudAlbumFansEntity)
    }

}
