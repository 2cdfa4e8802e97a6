package com.prilanor.android.module.common.extensions

import android.view.View

private class ClickListener(
    private val action: () -> Unit
): View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view is ignored; action takes no arguments.
        action()
    }
}
