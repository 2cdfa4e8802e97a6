/*
 * When the loading dialog is dismissed, clears its listener, disposes the completion handle and
 * cancels the job, so closing the dialog also stops the work.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.module.common.base.LocalLoadingDialog
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

class ShowCancelInListener(
    private val dialog: LocalLoadingDialog,
    private val handle: DisposableHandle,
    private val job: Job
) : AlertActionListener() {

    override fun onDismiss(dialog: DialogBase) {
        super.onDismiss(dialog)
        // this.dialog is needed because the parameter shadows the stored loading dialog.
        this.dialog.setActionListener(null)
        handle.dispose()
        job.cancel()
    }
}
