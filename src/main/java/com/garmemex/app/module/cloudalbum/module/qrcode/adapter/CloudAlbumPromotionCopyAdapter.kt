/*
 * Lists promotion copy texts, one row per entry showing the author's avatar, nickname and content,
 * with a button that copies the content to the clipboard. The adapter hands its qrCodeType string
 * to every holder it creates, and the holder uses it only to choose which analytics event a copy
 * click reports. Binding runs through onBindItem, which does the base class's work first and then
 * has the holder fill its views from its current item.
 */
package com.garmemex.app.module.cloudalbum.module.qrcode.adapter

import android.view.View
import com.prilanor.android.view.recycler.CheckMode
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.glide.GlideLoader
import com.selnelio.tools.ClipboardUtils
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.prilanor.android.view.common.RoundCornerImageView
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.cloudalbum.module.qrcode.entity.CloudAlbumPromotionCopyEntity

class CloudAlbumPromotionCopyAdapter(
    component: ViewComponent,private val qrCodeType : String)
    : LocalRvAdapterBase<CloudAlbumPromotionCopyEntity, CloudAlbumPromotionCopyAdapter.CloudAlbumPromotionCopyHolder>(component) {

    override fun onBindItem(holder: CloudAlbumPromotionCopyHolder?, t: CloudAlbumPromotionCopyEntity?, position: Int) {
        super.onBindItem(holder, t, position)
        // A null holder is skipped silently, so nothing is bound for that position.
        holder?.bindData()
    }

    override fun createViewHolder(view: View, viewType: Int): CloudAlbumPromotionCopyHolder
        = CloudAlbumPromotionCopyHolder(view,component,qrCodeType)

    /**
     * true switches selection to CheckMode.Multiple and false to CheckMode.None.
     */
    fun setEditMode(editMode: Boolean) = setCheckMode(if (editMode) CheckMode.Multiple else CheckMode.None)

    class CloudAlbumPromotionCopyHolder(view: View
                                        , component: ViewComponent
                                        , private val qrCodeType : String) : LocalRvHolderBase<CloudAlbumPromotionCopyEntity>(view, component) {

        @BindView(R.id.ivAvatar)
        lateinit var ivAvatar: RoundCornerImageView

        @BindView(R.id.tvNickname)
        lateinit var tvNickname: TextView

        @BindView(R.id.tvCloudAlbumContent)
        lateinit var tvContent: TextView

        /**
         * 点击复制
         */
        @OnClick(R.id.tvCloudAlbumCopy)
        fun onClickCopy(view: View) {
            // The event is sent before the copy is tried, so it is counted even when copying
            // fails.
            trackCopyClick()
            val activity = viewComponent.getTheActivity()
            // Copies the text the content view shows at click time, which is what bindData set;
            // the toast appears only when copyText reports success, so a failed copy shows
            // nothing.
            if (ClipboardUtils.copyText(activity, tvContent.text.toString())) {
                viewComponent.showToast("复制成功")
            }
        }

        private fun trackCopyClick(){
            // Only the exact value "agent" selects the agent event; any other value, including
            // "client" from CloudAlbumQRCodeActivity, reports the customer event.
            if (qrCodeType == "agent"){
                AnalysisProxyUtils.onEvent("qrcode_agent_onekey_copy")
            }else {
                AnalysisProxyUtils.onEvent("qrcode_customer_onekey_copy")
            }
        }

        fun bindData(){
            tvContent.text = item.content
            // A null userId leaves the nickname empty and passes a null avatar to the loader,
            // which is given the default avatar drawable in both fallback arguments.
            tvNickname.text = item.userId?.name

            GlideLoader.from(viewComponent.getTheActivity())
                .loadView(ivAvatar, item.userId?.avatar, R.drawable.ic_default_user_avatar, R.drawable.ic_default_user_avatar)
        }
    }

    override fun getLayoutRes(viewType: Int): Int
        = R.layout.list_item_cloud_album_promotion_copy_layout
}
