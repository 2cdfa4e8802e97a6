/*
 * Shows a dialog whose only wired control is a cancel button, which runs the caller's cancelAction
 * and then dismisses the dialog. As in the unlock dialog, init hands the binding provider to the
 * base class before onSetupView reads the binding.
 */
package com.garmemex.app.module.media.core.ui

import android.os.Bundle
import android.view.View

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.garmemex.app.R
import com.garmemex.app.databinding.DialogDownloadProgressBinding

class DownloadProgressDialog(
    component: ViewComponent,
    private val cancelAction: () -> Unit,
) : LocalDialogBase(component) {

    private val bindingProvider = DialogViewBindingProvider(DialogDownloadProgressBinding::class.java)

    private val binding: DialogDownloadProgressBinding
        get() = bindingProvider.value

    init {
        setViewProvider(bindingProvider)
        configure(false, false, false, 0.6f, R.style.FadeAnim)
    }

    override fun onSetupView(rootView: View, savedInstanceState: Bundle?) {
        super.onSetupView(rootView, savedInstanceState)
        binding.btnCancel.throttleClick {
            // cancelAction runs first, so the caller can react before the dialog is gone.
            cancelAction()
            dismissSafely()
        }
    }
}
