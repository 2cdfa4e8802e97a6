/*
 * Awaits a dialog through a Unit continuation that resumes only when the dialog is cancelled.
 * Showing the dialog, or a dismiss before either event, cancels the coroutine.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ShowAwaitYesListener(private val continuation: CancellableContinuation<Unit>) : AwaitCommonDialogActionListener(continuation) {
    override fun onShow(dialog: DialogBase) {
        super.onShow(dialog)
        continuation.cancel()
    }
    override fun onCancel(dialog: DialogBase) {
        super.onCancel(dialog)
        continuation.resume(Unit)
    }
}
