/*
 * A shared no-op function object that leaves margin layout params untouched.
 */
package com.prilanor.android.module.common.extensions

import android.view.ViewGroup

private object LayoutParamsAction : (ViewGroup.MarginLayoutParams) -> Unit {
    override fun invoke(p: ViewGroup.MarginLayoutParams) {}
}
