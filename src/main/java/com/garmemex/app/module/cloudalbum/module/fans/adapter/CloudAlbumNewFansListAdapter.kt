/*
 * Shows a list of fan requests for a cloud album. Each row has an avatar, a name, and either
 * pass/ignore buttons or a status label. The adapter uses one layout for every row and gives each
 * holder the same listener. Binding is delegated to the holder's bindData. The holder's click
 * handlers pass the row's data position and entity back to the listener, so the owner of the
 * listener decides what each action does.
 */
package com.garmemex.app.module.cloudalbum.module.fans.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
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

class CloudAlbumNewFansListAdapter(
    component: ViewComponent,
    listener:OnCloudAlbumNewFansActionListener
) : LocalRvAdapterBase<CloudAlbumFansEntity,CloudAlbumNewFansListAdapter.CloudAlbumNewFansHolder>(component) {
    /**
     * Kept so createViewHolder can hand the same listener to every holder it creates.
     */
    private val listener=listener

    override fun getLayoutRes(viewType: Int): Int {
        // The viewType is ignored, so every row uses this one layout.
        return R.layout.list_item_cloud_album_new_fans_layout
    }

    override fun onBindItem(holder: CloudAlbumNewFansHolder?, entities: CloudAlbumFansEntity?, position: Int) {
       // The entities and position arguments are unused here, because bindData reads the holder's
       // own item.
       holder?.bindData()
    }

    override fun createViewHolder(itemView: View, viewType: Int): CloudAlbumNewFansHolder {
        return CloudAlbumNewFansHolder(itemView,component,listener)
    }

    class CloudAlbumNewFansHolder(itemView: View, component: ViewComponent, listener:OnCloudAlbumNewFansActionListener) :
        LocalRvHolderBase<CloudAlbumFansEntity>(itemView, component) {

        @BindView(R.id.ivAvatar)
        lateinit var ivAvatar: RoundCornerImageView

        @BindView(R.id.tvNickname)
        lateinit var tvNickname: TextView

        @BindView(R.id.tvCloudAlbumStatus)
        lateinit var tvCloudAlbumStatus: TextView

        @BindView(R.id.llCloudAlbumAction)
        lateinit var llAction: LinearLayout

        private val listener=listener

        fun bindData() {
            // Both drawable arguments are the default avatar.
            GlideLoader.from(viewComponent.theActivity)
                .loadView(ivAvatar, item.avatarUrl, R.drawable.ic_default_user_avatar, R.drawable.ic_default_user_avatar)
            tvNickname.text = item.name
            // Only requests without a decision yet show the action buttons
            if (!TextUtils.isEmpty(item.status)) {
                llAction.visibility = View.GONE
            } else {
                llAction.visibility = View.VISIBLE
            }
            // For example, a status of "pending" hides both the buttons and the label, so the row
            // shows only the avatar and the name.
            when(item.status){
                "passed" ->{
                    tvCloudAlbumStatus.text="已通过"
                    tvCloudAlbumStatus.visibility=View.VISIBLE
                }
                "rejected" ->{
                    tvCloudAlbumStatus.text="已拒绝"
                    tvCloudAlbumStatus.visibility=View.VISIBLE
                }
                else ->{
                    // The text is cleared as well as hidden because holders are reused for other
                    // rows.
                    tvCloudAlbumStatus.text=""
                    tvCloudAlbumStatus.visibility=View.GONE
                }
            }
        }

        @CheckCondition(value = [40])
        @OnClick(R.id.btnCloudAlbumIgnore)
        fun onClickIgnore(view: View) {
            // The position lets the listener find this row in the list, and item is the entity
            // last bound to this holder.
            listener.onIgnoreClick(dataPosition,item)
        }

        @CheckCondition(value = [40])
        @OnClick(R.id.btnCloudAlbumPass)
        fun onClickPass(view: View) {
            listener.onPassClick(dataPosition,item)
        }

        @CheckCondition(value = [40])
        @OnClick(R.id.ivAvatar)
        fun onClickAvatar(view: View){
            // Only the entity is passed here, with no position, unlike the two button callbacks.
            listener.onAvatarClick(item)
        }
    }

    interface OnCloudAlbumNewFansActionListener {
        fun onPassClick(position: Int, entity: CloudAlbumFansEntity)
        fun onIgnoreClick(position: Int, entity: CloudAlbumFansEntity)
        fun onAvatarClick(entity: CloudAlbumFansEntity)
    }
}
