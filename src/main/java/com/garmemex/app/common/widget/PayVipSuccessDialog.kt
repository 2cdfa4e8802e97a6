/*
 * Shows a payment-success dialog that reads the current user's info when its view is set up. It
 * displays the VIP expiry value exactly as stored, and its single button closes the dialog.
 */
package com.garmemex.app.common.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.databinding.DialogPayVipSuccessBinding

class PayVipSuccessDialog(component: ViewComponent) : LocalDialogBase(component) {

    private val binding by DialogViewBindingProvider(DialogPayVipSuccessBinding::class.java).also { setViewProvider(it) }

    private fun onClick(view: View?) {
        dismissSafely()
    }

    @SuppressLint("SetTextI18n")
    override fun onSetupView(view: View, state: Bundle?) {
        super.onSetupView(view, state)

        val info = GlobalUser.getUserInfo()

        binding.run {
            // The lint suppression covers this literal-plus-value text; the date is inserted
            // without any formatting.
            binding.tvVipExpireTime.text = "会员到期时间: ${info.serviceVipPassDate}"
            tvKnow.setOnClickListener { onClick(it) }
        }
    }
}
