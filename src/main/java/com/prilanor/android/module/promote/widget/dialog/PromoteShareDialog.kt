/*
 * Shows a dialog for one promotion item with its per-order commission and buttons to share it to
 * Wechat or Wechat Circle. Each share tap runs dispatchShare in the host component's coroutine
 * scope. dispatchShare first asks the server for a share link when the item has none and caches
 * that link on the item. It then passes a share entity to ShareKit. The binding provider is
 * registered in init, and initView wires the views from onSetupView.
 */
package com.prilanor.android.module.promote.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.promote.data.datasource.SmartChainHttpClient
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.module.promote.databinding.DialogPromoteShareBinding
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareListener
import third.social.ShareKit

class PromoteShareDialog(
    component: ViewComponent,
    item: PromoteEntity
) : LocalDialogBase(component) {

    /**
     * dispatchShare writes a generated link back into this object, so later taps reuse that link
     * instead of requesting a new one.
     */
    private val promoteEntity: PromoteEntity = item

    /**
     * Built lazily, so no client is created unless a share needs a link generated.
     */
    private val httpClient: SmartChainHttpClient by lazy {
        SmartChainHttpClient(component)
    }
    private val viewBindingProvider = DialogViewBindingProvider(DialogPromoteShareBinding::class.java)
    private val viewBinding by viewBindingProvider

    init {
        setViewProvider(viewBindingProvider)
    }

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        initView()
    }

    private fun dispatchShare(platform: Platform) = component.launchInComponent {

        // 没有分享链接时先请求生成
        if (promoteEntity.shareLink.isNullOrEmpty()) {
            // A null id is sent as an empty string. If the request yields no link, shareLink stays
            // null and the next tap asks again.
            promoteEntity.shareLink = httpClient.generateShareLink(promoteEntity.id ?: "")?.link
        }

        val activity = component.theActivity
        // The link is chosen in this order: the generated or cached shareLink, then shareUrl, then
        // an empty string.
        ShareKit.share(
            platform,
            activity,
            promoteEntity.buildShareEntity(promoteEntity.shareLink ?: promoteEntity.shareUrl ?: ""),
            object : ShareListener {
                override fun onStart(platform: Platform?, index: Int) {
                }

                override fun onError(platform: Platform?, index: Int, error: Throwable?) {
                }

                override fun onComplete(platform: Platform?, index: Int) {
                }

                override fun onCancel(platform: Platform?, index: Int) {
                }

            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        viewBinding.apply {
            tvShareIncome.text = "每单赚${promoteEntity.commission}元"
            ivClose.throttleClick {
                dismissSafely()
            }
            llWechat.throttleClick {
                dispatchShare(Platform.Wechat)
            }
            llWechatCircle.throttleClick {
                dispatchShare(Platform.WechatCircle)
            }
        }
    }
}
