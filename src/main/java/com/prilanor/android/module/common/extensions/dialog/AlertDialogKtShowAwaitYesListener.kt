/*
 * Links a dialog to a suspended caller awaiting Unit. onCancel resumes the caller, onShow cancels
 * its coroutine, and a dismissal before either callback also cancels it.
 */
package com.prilanor.android.module.common.extensions.dialog

import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AlertDialogKtShowAwaitYesListener constructor(
    private val continuation: CancellableContinuation<Unit>
) : AwaitAlertActionListener(continuation) {
  override fun onCancel(dialog: DialogBase) {
    super.onCancel(dialog)
    continuation.resume(Unit)
  }

  override fun onShow(dialog: DialogBase) {
    super.onShow(dialog)
    continuation.cancel()
  }
}
