/*
 * Shows a bottom-anchored dialog with a 0.6 background dim, built through a view-binding provider.
 * Cancel only dismisses, while confirm runs the constructor's callback and then dismisses.
 */
package com.prilanor.android.media.ui.modul.release.helper

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import selnelio.medialib.databinding.DialogPraiseBinding

class PraiseDialog(component: ViewComponent, private val onConfirm: () -> Unit) :
    LocalDialogBase(component) {
    private val binding = DialogViewBindingProvider(DialogPraiseBinding::class.java)

    /**
     * The provider is handed to the base class at construction, ahead of onSetupView, which reads
     * its value to wire the buttons.
     */
    init {
        setViewProvider(binding)
        setDimAmount(0.6f)//背景透明度
        setGravity(Gravity.BOTTOM)//设置dialog 的位置
    }

    private fun getBinding(): DialogPraiseBinding {
        return binding.value
    }

    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)
        val binding = getBinding()
        binding.btnCancel.throttleClick {
            dismissSafely()
        }
        // onConfirm runs first, so if it throws the dialog stays open.
        binding.btnConfirm.throttleClick {
            onConfirm()
            dismissSafely()
        }
    }
}
