/*
 * A bottom-sheet dialog that lets the user pick a payment channel for one goodInfo value and
 * reports the choice through OnPayChannelListener. onSetupView shows the WeChat and Alipay rows
 * according to the config flags and wires up their clicks. onShow skips the choice when at most
 * one channel is enabled. Both pay paths close the dialog first, then either show a toast that the
 * app is missing or pass goodInfo and a channel code to the listener. While
 * GlobalConfig.needsPolicyAgreement() is true, the pay rows are not wired up, onShow returns
 * early, and only the close button works.
 */
package com.garmemex.app.common.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.listener.OnPayChannelListener
import com.prilanor.android.system.extensions.toPxInt
import com.selnelio.tools.InstallUtils
import com.selnelio.tools.share.Platform
import com.garmemex.app.R
import com.garmemex.app.config.GlobalConfig
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.databinding.DialogPaymentMethodBinding

class PayChannelSelectDialog<T>(
    activityBase: ActivityBase,
    private var goodInfo: T,
    private val listener: OnPayChannelListener<T>?
) : LocalDialogBase(activityBase) {

    private val _binding = DialogViewBindingProvider(DialogPaymentMethodBinding::class.java)
    private val binding by _binding

    init {
        setViewProvider(_binding)
        setGravity(Gravity.BOTTOM)
        setSize(-1, 227.toPxInt())
        configure(false, true, false, 0.7f, R.style.PopAnim)
    }

    /**
     * The listener is optional; when it is null, the selection is dropped silently, after the
     * dialog has already closed.
     */
    private fun notifyPayChannel(channel: String) {
        listener?.onPayChannelResult(goodInfo, channel)
    }

    private fun payByWechat() {
        // Dismissing before the install check closes the dialog whether or not the channel can go
        // on, so a missing app ends the flow with only a toast.
        dismissSafely()

        if (!InstallUtils.isInstalled(activity, Platform.Wechat)) {
            showToastById(R.string.wx_payment)
            // On the WeChat path, this analytics event is sent only when the app is missing.
            AnalysisProxyUtils.postSimpleEvent("FXB_click_purCharge_creatOrder_noWeiChat")
        } else {
            notifyPayChannel("wx")
        }
    }

    private fun payByAlipay() {
        dismissSafely()

        // Unlike the WeChat path, this event is sent on every Alipay attempt, before the install
        // check.
        AnalysisProxyUtils.postSimpleEvent("FXB_click_ali_pay")

        if (!InstallUtils.isInstalled(activity, Platform.Alipay)) {
            showToastById(R.string.alipay_not_installed)
        } else {
            notifyPayChannel("alipay")
        }
    }

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        binding.run {
            super.onSetupView(view, savedInstanceState)
            if (!GlobalConfig.needsPolicyAgreement()) {
                rlWxpay.visibility = if (GlobalConfig.getConfigInfo().isSupportPayWx) View.VISIBLE else View.GONE

                rlWxpay.throttleClick {
                    payByWechat()
                }
                flAliPay.visibility = if (GlobalConfig.getConfigInfo().isSupportPayAlipay) View.VISIBLE else View.GONE
                flAliPay.throttleClick {
                    payByAlipay()
                }
            }
            ivClosed.throttleClick {
                dismissSafely()
            }
        }
    }

    override fun onShow() {
        super.onShow()

        if (GlobalConfig.needsPolicyAgreement()) {
            return
        }
        // When not both channels are supported, go straight to the one available
        if (!GlobalConfig.getConfigInfo().isSupportPayWx || !GlobalConfig.getConfigInfo().isSupportPayAlipay) {
            if (GlobalConfig.getConfigInfo().isSupportPayWx) {
                payByWechat()
            } else if (GlobalConfig.getConfigInfo().isSupportPayAlipay) {
                payByAlipay()
            } else {
                showToastById(R.string.vip_cant_service)
                dismissSafely()
            }
        }
    }
}
