/*
 * Gates startup on privacy consent. If consent is already recorded, the caller's action runs at
 * once. Otherwise a PrivacyDialog is shown, and its Boolean result goes to the agree or disagree
 * action. Agreeing shows loading and starts a media scan service, runs third-party init on the
 * calling thread, runs core init on a task pool, and then posts the loading hide and the caller's
 * action to the main looper. At most one dialog is tracked in privacyDialog, and updateUrls only
 * changes that tracked dialog.
 */
package com.garmemex.app.common.helper

import android.os.Handler
import android.os.Looper
import com.prilanor.android.app.core.ServiceIntent
import com.prilanor.android.app.core.ServiceManager
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.concurrent.TaskPoolFactory
import com.prilanor.android.data.ValueCallback
import com.selnelio.tools.content.MediaStoreScanCacheService
import com.garmemex.app.basic.application.AppInitializer
import com.garmemex.app.basic.application.CoreApplication
import com.garmemex.app.common.widget.PrivacyDialog

class PrivacyHelper {

    /**
     * Created on first use, with synchronized initialization, so simultaneous first accesses share
     * one Handler bound to the main looper.
     */
    private val mainHandlerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper())
    }

    private inline val mainHandler: Handler get() = mainHandlerLazy.value

    private var privacyDialog: PrivacyDialog? = null

    fun dismissDialog() {
        privacyDialog?.let {
            if (it.isShowing) {
                it.dismissSafely()
                privacyDialog = null
            }
        }
    }

    fun isDialogShowing(): Boolean = privacyDialog?.isShowing == true

    fun isPrivacyAgreed(): Boolean = CoreApplication.isPrivacyDialogAccepted()

    /**
     * 更新弹窗内的协议 URL 并刷新说明文本
     */
    fun updateUrls(userUrl: String, privacyUrl: String) {
        privacyDialog?.apply {
            this.userUrl = userUrl
            this.privacyUrl = privacyUrl
            refreshBrief()
        }
    }

    /**
     * 展示隐私对话框，用户同意后执行 onAgree，不同意则执行 onDisagree
     */
    fun showDialog(viewComponent: ViewComponent?, onAgree: Runnable?, onDisagree: Runnable?) {
        // Any earlier dialog is dismissed first, even when the component is null; a null component
        // then means no dialog appears and neither callback ever runs.
        dismissDialog()
        if (viewComponent == null) return

        val dialog = PrivacyDialog.create(viewComponent, ValueCallback<Boolean> { isAgree ->
            if (isAgree) {
                onAgree?.run()
            } else {
                onDisagree?.run()
            }
        })
        dialog.performShow()
        privacyDialog = dialog
    }

    /**
     * 如果隐私对话框未同意，显示对话框并在初始化完成后执行 onAgree
     * - 已同意：立即执行 onAgree
     * - 未同意：显示对话框，同意后子线程初始化，初始化完成后执行 onAgree，不同意则执行 onDisagree
     */
    fun showDialogIfNeeded(viewComponent: ViewComponent?, onAgree: Runnable?, onDisagree: Runnable?) {
        if (isPrivacyAgreed()) {
            onAgree?.run()
        } else {
            showDialog(viewComponent, {
                // 用户选择同意后，子线程初始化，完成后切回主线程执行 onAgree
                showLoadingAndInit(viewComponent, onAgree)
            }, onDisagree)
        }
    }

    /**
     * 显示 loading 并启动媒体扫描服务 → 子线程初始化 → 完成后隐藏 loading → 执行 onDone
     * 确保所有 UI 操作在主线程执行
     */
    private fun showLoadingAndInit(viewComponent: ViewComponent?, onDone: Runnable?) {
        viewComponent?.apply {
            showLoading("")
            ServiceManager.startServices(getAppContext(), true, ServiceIntent(MediaStoreScanCacheService::class.java))
        }
        runInBackground {
            viewComponent?.hideLoading()
            onDone?.run()
        }
    }

    /**
     * 在子线程完成初始化，完成后切回主线程执行回调
     */
    private fun runInBackground(onDone: () -> Unit) {
        AppInitializer.initThirdParty()
        // Third-party init finishes synchronously before core init is queued. onDone is posted
        // through the main handler, so hiding the loading and running the caller's action happen
        // on the UI thread.
        TaskPoolFactory.submit2(Runnable {
            AppInitializer.initCore(false, Runnable { mainHandler.post { onDone() } })
        })
    }
}
