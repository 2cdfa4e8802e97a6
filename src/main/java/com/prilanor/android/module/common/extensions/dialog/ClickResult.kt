/*
 * Outcome values that AlertDialogKtShowAwaitListener resumes its waiting caller with.
 */
package com.prilanor.android.module.common.extensions.dialog

enum class ClickResult {
  YES, CANCEL, OTHER
}
