/*
 * Wraps a no-arg action in a new lambda that simply invokes it.
 */
package com.prilanor.android.module.template.ui.detail

internal fun (() -> Unit).queryNewestUserStateAction(): () -> Unit {
    return {
        this.invoke()
    }
}
