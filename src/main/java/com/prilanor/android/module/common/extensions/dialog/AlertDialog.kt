/*
 * Abstract dialog base over DialogBase. T names the concrete subclass type itself.
 */
package com.prilanor.android.module.common.extensions.dialog

import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.app.core.ViewComponent

abstract class AlertDialog<T : AlertDialog<T>> constructor(
    component: ViewComponent, tag: String) : DialogBase(component, tag) {
  /**
   * Uses an empty tag when none is supplied.
   */
  constructor(component: ViewComponent) : this(component, "")
}
