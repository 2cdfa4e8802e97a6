/*
 * The three outcomes a ShowAwaitListener resumes its caller with.
 */
package com.prilanor.android.module.common.widget.dialog

enum class DialogResult {
    YES, CANCEL, OTHER
}
