/*
 * When the loading dialog is dismissed, clears its listener and disposes the completion handle.
 * Unlike ShowCancelInListener, it cancels no job.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.module.common.base.LocalLoadingDialog
import kotlinx.coroutines.DisposableHandle

class ShowInListener(
    private val dialog: LocalLoadingDialog,
    private val handle: DisposableHandle
) : AlertActionListener() {

    override fun onDismiss(dialog: DialogBase) {
        super.onDismiss(dialog)
        this.dialog.setActionListener(null)
        handle.dispose()
    }
}
