/*
 * Shows a confirm/cancel prompt and reports the user's choice to an OnUnLockAction callback, then
 * closes itself. The binding provider is handed to the base class in init, before onSetupView
 * reads the binding and wires the three controls.
 */
package com.garmemex.app.module.media.core.controller

import android.os.Bundle
import android.view.View

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.garmemex.app.R
import com.garmemex.app.databinding.DialogUnlockMaterialBinding

class UnLockMaterialDialog(
    component: ViewComponent,
    private val unLockAction: OnUnLockAction,
) : LocalDialogBase(component) {

    private val bindingProvider = DialogViewBindingProvider(DialogUnlockMaterialBinding::class.java)

    private val binding: DialogUnlockMaterialBinding
        get() = bindingProvider.value

    init {
        setViewProvider(bindingProvider)
        configure(false, false, false, 0.6f, R.style.FadeAnim)
    }

    override fun onSetupView(rootView: View, savedInstanceState: Bundle?) {
        super.onSetupView(rootView, savedInstanceState)
        // The close icon only dismisses the dialog, so neither callback fires.
        binding.ivClose.throttleClick {
            dismissSafely()
        }
        binding.btnCancel.throttleClick {
            // Each callback runs before dismissSafely, so it runs while the dialog is still
            // showing.
            unLockAction.onCancel()
            dismissSafely()
        }
        binding.btnConfirm.throttleClick {
            unLockAction.onConfirm()
            dismissSafely()
        }
    }

    interface OnUnLockAction {
        fun onCancel()
        fun onConfirm()
    }
}
