/*
 * Self-typed base over DialogBase; the one-argument constructor passes an empty tag.
 */
package com.prilanor.android.module.common.widget.dialog

import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.app.core.ViewComponent

abstract class CommonDialog<T : CommonDialog<T>>(
    component: ViewComponent, tag: String
) : DialogBase(component, tag) {

    constructor(component: ViewComponent) : this(component, "")
}
