/*
 * Resumes a suspended caller with a ClickResult: onCancel gives YES and onShow gives CANCEL. A
 * dismissal before either callback gives OTHER instead of cancelling.
 */
package com.prilanor.android.module.common.extensions.dialog

import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AlertDialogKtShowAwaitListener constructor(
    private val continuation: CancellableContinuation<ClickResult>
) : AwaitAlertActionListener(continuation) {
  override fun onCancel(dialog: DialogBase) {
    super.onCancel(dialog)
    continuation.resume(ClickResult.YES)
  }

  override fun onShow(dialog: DialogBase) {
    super.onShow(dialog)
    continuation.resume(ClickResult.CANCEL)
  }

  /**
   * Replaces the inherited cancel, so the caller gets a value rather than a CancellationException.
   */
  override fun onOther(dialog: DialogBase) {
    continuation.resume(ClickResult.OTHER)
  }
}
