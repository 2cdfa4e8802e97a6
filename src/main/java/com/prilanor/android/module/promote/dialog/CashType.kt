/*
 * Lists three withdrawal options that a selection callback can report.
 */
package com.prilanor.android.module.promote.dialog

enum class CashType {
    WECHAT,
    BACK_CARD,
    BIND_NEW
}
