/*
 * Callback with two outcomes, confirm and dismiss, neither of which takes arguments.
 */
package com.prilanor.android.module.listener

interface OnTplShareDialogListener {

    fun onShareConfirmed()

    fun onShareDismissed()
}
