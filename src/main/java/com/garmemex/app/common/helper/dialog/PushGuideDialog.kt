/*
 * Shows a cancel/confirm guide dialog. Its view comes from a DialogPushGuideBinding provider,
 * which is registered with the base class while the binding property initializes, before the init
 * block calls configure. Cancel only dismisses; confirm calls onConfirm while the dialog is still
 * open and dismisses it afterwards.
 */
package com.garmemex.app.common.helper.dialog

import android.os.Bundle
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.garmemex.app.R
import com.garmemex.app.databinding.DialogPushGuideBinding

class PushGuideDialog(
    component: ViewComponent,
    private val onConfirm: () -> Unit,
) : LocalDialogBase(component) {

    private val binding by DialogViewBindingProvider(DialogPushGuideBinding::class.java).also { setViewProvider(it) }

    init {
        configure(false, false, false, 0.6f, R.style.FadeAnim)
    }

    override fun onSetupView(view: View, state: Bundle?) {
        super.onSetupView(view, state)
        with(binding) {
            // 取消按钮：关闭弹窗
            btnCancel.throttleClick {
                dismissSafely()
            }

            // 确定按钮：执行回调 + 关闭弹窗
            btnConfirm.throttleClick {
                onConfirm()
                dismissSafely()
            }
        }
    }
}
