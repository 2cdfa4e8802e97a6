/*
 * Bridges dialog callbacks to a suspended coroutine. Subclasses resume or cancel the held
 * continuation from onShow or onCancel. A dismiss that arrives while neither has run goes to
 * onUnhandledDismiss, which cancels the continuation by default.
 */
package com.prilanor.android.module.common.widget.dialog

import androidx.annotation.CallSuper
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation

/**
 * Dialog 关闭,
 * continuation 可取消
 */
internal open class AwaitCommonDialogActionListener(
    private val continuation: CancellableContinuation<*>
) : AlertActionListener() {

    // 尚未被处理
    private var pending = true

    @CallSuper
    override fun onShow(dialog: DialogBase) {
        super.onShow(dialog)
        // Marks the event as handled, so a later dismiss skips onUnhandledDismiss.
        pending = false
    }

    /**
     * Dialog 关闭时, 如果未被处理, 调用 [onUnhandledDismiss]
     */
    final override fun onDismiss(dialog: DialogBase) {
        super.onDismiss(dialog)
        if (pending) {
            onUnhandledDismiss(dialog)
        }
    }

    @CallSuper
    override fun onCancel(dialog: DialogBase) {
        super.onCancel(dialog)
        pending = false
    }


    open fun onUnhandledDismiss(dialog: DialogBase) {
        continuation.cancel()
    }
}
