/*
 * Awaits a dialog through a Unit continuation. Showing the dialog resumes the caller. A cancel, or
 * a dismiss before either event, cancels the coroutine.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ShowAwaitCancelListener(private val continuation: CancellableContinuation<Unit>) : AwaitCommonDialogActionListener(continuation) {
    override fun onShow(dialog: DialogBase) {
        super.onShow(dialog)
        continuation.resume(Unit)
    }
    override fun onCancel(dialog: DialogBase) {
        super.onCancel(dialog)
        continuation.cancel()
    }
}
