/*
 * A no-op callback on a CommonBottomItemDialog; it ignores the dialog it receives.
 */
package com.prilanor.android.module.common.widget.dialog

internal object EmptyAddItemAction : (CommonBottomItemDialog) -> Unit{
    override fun invoke(dialog: CommonBottomItemDialog) {
    }
}
