/*
 * Completion handler that clears the loading dialog's action listener and then dismisses it,
 * whatever the cause.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.module.common.base.LocalLoadingDialog

class ShowInDisposable(private val dialog: LocalLoadingDialog): Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        dialog.setActionListener(null)
        dialog.dismissSafely()
    }
}
