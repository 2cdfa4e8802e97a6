/*
 * Links a dialog to a suspended caller awaiting Unit. onShow resumes the caller, and onCancel
 * cancels its coroutine. A dismissal before either callback cancels it through the inherited
 * onOther.
 */
package com.prilanor.android.module.common.extensions.dialog

import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AlertDialogKtShowAwaitCancelListener constructor(
    private val continuation: CancellableContinuation<Unit>
) : AwaitAlertActionListener(continuation) {
  override fun onCancel(dialog: DialogBase) {
    super.onCancel(dialog)
    // super has already cleared pending, so a later dismissal does not act on this continuation
    // again.
    continuation.cancel()
  }

  override fun onShow(dialog: DialogBase) {
    super.onShow(dialog)
    continuation.resume(Unit)
  }
}
