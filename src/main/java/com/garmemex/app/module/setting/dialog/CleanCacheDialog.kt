/*
 * Shows a bottom-anchored confirmation dialog for cleaning the cache over a 0.6 dim, and hands the
 * user's choice back to the caller through onConfirm. The init block registers the binding
 * provider as the view source before onSetupView reads binding, and both buttons end by calling
 * dismissSafely.
 */
package com.garmemex.app.module.setting.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.garmemex.app.databinding.DialogCleanCacheBinding

/**
 * 清理缓存弹窗
 * 用于显示清理缓存的确认弹窗
 * */
class CleanCacheDialog(component: ViewComponent, private val onConfirm: () -> Unit) : LocalDialogBase(component) {

    /**
     * The same provider object is passed to setViewProvider and also backs the binding delegate
     * below.
     */
    private val bindingLazy: DialogViewBindingProvider<DialogCleanCacheBinding> =
        DialogViewBindingProvider(DialogCleanCacheBinding::class.java)


    private val binding: DialogCleanCacheBinding by bindingLazy

    init {
        setViewProvider(bindingLazy)
        setDimAmount(0.6f)
        setGravity(Gravity.BOTTOM)
    }

    override fun onSetupView(root: View, savedInstanceState: Bundle?) {
        super.onSetupView(root, savedInstanceState)

        binding.btnCancel.throttleClick {
            dismissSafely()
        }
        binding.btnConfirm.throttleClick {
            // onConfirm runs before dismissSafely, so the callback is invoked while the dialog is
            // still showing.
            onConfirm()
            dismissSafely()
        }
    }
}
