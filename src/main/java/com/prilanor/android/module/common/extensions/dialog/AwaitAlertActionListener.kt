/*
 * Base listener that settles a suspended coroutine once per dialog. onShow and onCancel clear a
 * pending flag. The final onDismiss calls onOther only while that flag is still set. Subclasses
 * resume or cancel the continuation after calling super.
 */
package com.prilanor.android.module.common.extensions.dialog

import androidx.annotation.CallSuper
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import kotlinx.coroutines.CancellableContinuation

open class AwaitAlertActionListener constructor(
    private val continuation: CancellableContinuation<*>
) : AlertActionListener() {
  /**
   * Stays true until onShow or onCancel runs. Example: onShow then onDismiss leaves it false, so
   * onOther is skipped.
   */
  private var pending: Boolean = true

  @CallSuper
  override fun onShow(dialog: DialogBase) {
    super.onShow(dialog)
    // Without the super call, this flag is never cleared. A later dismissal would then act on an
    // already resumed continuation, and a second resume throws IllegalStateException.
    pending = false
  }

  // Dismissed without either button having been handled.
  final override fun onDismiss(dialog: DialogBase) {
    super.onDismiss(dialog)
    // The method is final, so subclasses cannot bypass this check.
    if (pending) onOther(dialog)
  }

  @CallSuper
  override fun onCancel(dialog: DialogBase) {
    super.onCancel(dialog)
    pending = false
  }

  /**
   * By default this cancels the waiting coroutine. Subclasses can override it to resume with a
   * value instead.
   */
  open fun onOther(dialog: DialogBase) {
    continuation.cancel()
  }
}
