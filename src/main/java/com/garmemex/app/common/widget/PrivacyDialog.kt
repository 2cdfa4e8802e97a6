/*
 * Bottom-anchored, full-width consent dialog that closes only through its agree or disagree
 * buttons, because back presses and outside touches are disabled. create installs the caller's
 * Boolean callback. Agreeing sets a flag, dismisses and reports true; disagreeing dismisses and
 * reports false. The brief text is a string resource with two clickable spans that take their
 * targets from userUrl and privacyUrl. It is built during view setup and rebuilt by refreshBrief
 * when the URLs change.
 */
package com.garmemex.app.common.widget

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.prilanor.android.app.core.AppData
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.module.common.base.LocalDialogBase
import com.garmemex.app.R
import com.garmemex.app.databinding.DialogPrivacyBinding

/**
 * 隐私权限对话框
 * 提供隐私政策和用户协议的链接，用户可以同意或不同意
 */
class PrivacyDialog(component: ViewComponent) : LocalDialogBase(component) {

    var userUrl: String? = null
    var privacyUrl: String? = null
    private val binding by DialogViewBindingProvider(DialogPrivacyBinding::class.java).also { setViewProvider(it) }
    /**
     * Starts as a no-op; create replaces it, and a null replacement means the buttons only
     * dismiss.
     */
    private var mAgreeCallback: ValueCallback<Boolean>? = ValueCallback<Boolean> {}

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setGravity(Gravity.BOTTOM)
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setAnimation(R.style.PopAnim)
    }

    /**
     * 用户点击同意按钮后的回调
     * 存入标记，关闭对话框，回调通知调用方
     */
    private fun onAgree() {
        // Order matters: the flag is set, the dialog is closed, and only then does the callback
        // run.
        AppData.setFlag("sp_dp_privacy_dialog")
        dismissSafely()
        mAgreeCallback?.onComplete(true)
    }

    /**
     * 用户点击不同意按钮后的回调
     * 关闭对话框，回调通知调用方拒绝
     */
    private fun onDisagree() {
        dismissSafely()
        mAgreeCallback?.onComplete(false)
    }

    /**
     * 设置隐私说明文本的富文本格式
     * 将"飞推用户协议"和"飞推隐私政策"设置为可点击的链接
     */
    private fun setupBriefText() {
        val brief = activity.getString(R.string.privacy_brief)

        // Each span is 8 characters long, covering a title with both of its book-title brackets (1
        // + 6 + 1). The URLs are read at this moment, so spans built before the URLs are set carry
        // null until refreshBrief runs again.
        val spannable = SpannableString(brief)

        // 定位"飞推用户协议"位置 (8字符)
        val start1 = brief.indexOf("《飞推用户协议》")
        // 定位"飞推隐私政策"位置 (8字符)
        val start2 = brief.indexOf("《飞推隐私政策》")

        // 为用户协议设置链接样式
        spannable.setSpan(
            PrivacySpanHelper(activity, 0, this.userUrl),
            start1, start1 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 为隐私政策设置链接样式
        spannable.setSpan(
            PrivacySpanHelper(activity, 1, this.privacyUrl),
            start2, start2 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        with(binding) {
            tvBrief.setText(spannable)
            tvBrief.movementMethod = LinkMovementMethod.getInstance() // 启用链接点击
            tvBrief.highlightColor = Color.TRANSPARENT                // 禁用点击高亮色
            tvBrief.isFocusable = true
            tvBrief.isFocusableInTouchMode = true
        }
    }

    fun refreshBrief() = setupBriefText()

    override fun onSetupView(view: View, state: Bundle?) {
        super.onSetupView(view, state)

        setupBriefText()

        binding.run {
            tvNoAgree.setOnClickListener { onDisagree() }
            tvAgree.setOnClickListener { onAgree() }
        }
    }

    companion object {
        fun create(component: ViewComponent, callback: ValueCallback<Boolean>?): PrivacyDialog {
            return PrivacyDialog(component).apply {
                setAgreeCallback(this, callback)
            }
        }

        private fun setAgreeCallback(dialog: PrivacyDialog, callback: ValueCallback<Boolean>?) {
            dialog.mAgreeCallback = callback
        }
    }
}
