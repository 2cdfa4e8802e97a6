/*
 * Names the targets a withdrawal can be sent to.
 */
package com.prilanor.android.module.promote.widget.dialog

enum class CashType {
    WECHAT, BACK_CARD, BIND_NEW
}
