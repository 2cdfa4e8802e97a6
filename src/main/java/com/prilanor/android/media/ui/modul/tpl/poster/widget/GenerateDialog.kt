/*
 * A dialog that reads text from its input field and passes it to a registered callback when
 * confirm is tapped. The binding provider is handed to the base class in init, so binding can be
 * read by the time onSetupView runs. Both close and confirm dismiss the dialog, but only confirm
 * calls the listener, and only if setConfirmListener was called before the tap.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.widget

import android.os.Bundle
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.ui.R
import selnelio.medialib.databinding.DialogGenerateFromUrlBinding

class GenerateDialog(component: ViewComponent) : LocalDialogBase(component) {

    private val bindingProvider = DialogViewBindingProvider(DialogGenerateFromUrlBinding::class.java)
    private val binding: DialogGenerateFromUrlBinding get() = bindingProvider.value

    /**
     * Stays null until setConfirmListener is called; with no listener, confirm just dismisses.
     */
    private var confirmListener: OnConfirm? = null

    init {
        setViewProvider(bindingProvider)
        configure(false, false, false, 0.6f, R.style.PopAnim)
    }

    override fun onSetupView(content: View, savedInstanceState: Bundle?) {
        super.onSetupView(content, savedInstanceState)
        binding.ivClose.throttleClick {
            dismissSafely()
        }
        binding.btnConfirm.throttleClick {
            // The raw field text is passed unchanged, so an empty field gives an empty string.
            confirmListener?.onConfirm(binding.inputView.text.toString())
            dismissSafely()
        }
    }

    fun setConfirmListener(listener: OnConfirm) {
        this.confirmListener = listener
    }

    interface OnConfirm {
        fun onConfirm(url: String)
    }
}
