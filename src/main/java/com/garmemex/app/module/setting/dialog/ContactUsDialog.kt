/*
 * Shows a centered contact-us dialog with a 0.6 dim and the ExplodeAnim style, forwarding the yes
 * button to confirmAction and closing itself on cancel. Its binding has no stored field: each read
 * of binding goes through the getter to bindingLazy.value, the same provider given to
 * setViewProvider.
 */
package com.garmemex.app.module.setting.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.garmemex.app.R
import com.garmemex.app.databinding.DialogContactUsBinding

//联系我们弹框
class ContactUsDialog(
    component: ViewComponent,
    private val confirmAction: () -> Unit
) : LocalDialogBase(component) {

    private val bindingLazy: DialogViewBindingProvider<DialogContactUsBinding> =
        DialogViewBindingProvider(DialogContactUsBinding::class.java)

    private val binding: DialogContactUsBinding
        get() = bindingLazy.value

    init {
        setViewProvider(bindingLazy)
        setDimAmount(0.6f)
        setGravity(Gravity.CENTER)
        setAnimation(R.style.ExplodeAnim)
    }

    override fun onSetupView(root: View, savedInstanceState: Bundle?) {
        super.onSetupView(root, savedInstanceState)

        // The yes button only invokes confirmAction; this dialog calls no dismiss on this path.
        binding.btnYes.throttleClick {
            confirmAction()
        }
        binding.btnCancel.throttleClick{
            dismissSafely()
        }
    }
}
