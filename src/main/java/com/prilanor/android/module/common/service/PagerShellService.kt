/*
 * Drives the pager shell's loading indicator by looking up a LocalLoadingDialog on each
 * ViewComponent under a fixed tag and applying a show, a forced show or a dismiss to it. Every
 * call passes through handleDialog, which reuses the dialog found under that tag or creates one
 * before running the action.
 */
package com.prilanor.android.module.common.service

import com.prilanor.android.app.componentization.PagerShellAPI
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Service
import com.prilanor.android.module.common.base.LocalLoadingDialog

@Service
object PagerShellService : PagerShellAPI {

    private const val TAG_DIALOG = "PagerShellService"

    private fun handleDialog(component: ViewComponent, block: (LocalLoadingDialog) -> Unit) {
        var dialog = component.getDialog(TAG_DIALOG) as LocalLoadingDialog?
        if (null == dialog) {
            dialog = LocalLoadingDialog.create(component)
        }
        dialog.rebindKey(TAG_DIALOG)
        block.invoke(dialog)
    }

    /**
     * If no dialog exists yet, this still creates and tags one before dismissing it.
     */
    override fun hideLoading(component: ViewComponent) {
        handleDialog(component) {
            it.dismissSafely()
        }
    }

    /**
     * 显示不可取消的加载框
     */
    override fun showForceLoading(component: ViewComponent, msg: String?) {
        handleDialog(component) {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.setHintText(msg ?: "")
            it.performShow()
        }
    }

    override fun showLoading(component: ViewComponent, msg: String?) {
        handleDialog(component) {
            it.setHintText(msg ?: "")
            it.performShow()
        }
    }
}
