/*
 * Alert listener that calls the block with the dialog after the base onCancel handling has run.
 * Other callbacks keep AlertActionListener's behaviour.
 */
package com.prilanor.android.module.common.extensions.dialog

import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase

class AlertDialogKtDoOnYesListener constructor(
    private val block: (DialogBase) -> Unit
) : AlertActionListener() {
  override fun onCancel(dialog: DialogBase) {
    super.onCancel(dialog)
    block.invoke(dialog)
  }
}
