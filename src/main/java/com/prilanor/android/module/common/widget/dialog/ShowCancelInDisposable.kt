/*
 * Completion handler that detaches the loading dialog's action listener and then dismisses it; the
 * cause is ignored.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.module.common.base.LocalLoadingDialog

class ShowCancelInDisposable(private val dialog: LocalLoadingDialog): Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        dialog.setActionListener(null)
        dialog.dismissSafely()
    }
}
