/*
 * Maps dialog events to a DialogResult for a suspended caller. Showing resumes with CANCEL and a
 * cancel resumes with YES. A dismiss before either event resumes with OTHER instead of cancelling.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ShowAwaitListener(private val continuation: CancellableContinuation<DialogResult>) : AwaitCommonDialogActionListener(continuation) {
    override fun onShow(dialog: DialogBase) {
        super.onShow(dialog)
        continuation.resume(DialogResult.CANCEL)
    }
    override fun onCancel(dialog: DialogBase) {
        super.onCancel(dialog)
        continuation.resume(DialogResult.YES)
    }
    override fun onUnhandledDismiss(dialog: DialogBase) {
        continuation.resume(DialogResult.OTHER)
    }
}
