/*
 * Alert listener that calls the block with the dialog after the base onShow handling has run.
 * Other callbacks keep AlertActionListener's behaviour.
 */
package com.prilanor.android.module.common.extensions.dialog

import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase

class AlertDialogKtDoOnCancelListener constructor(
    private val block: (DialogBase) -> Unit
) : AlertActionListener() {
  override fun onShow(dialog: DialogBase) {
    super.onShow(dialog)
    block.invoke(dialog)
  }
}
