/*
 * Component callback that removes the given argument listener, registered under its key, from the
 * component on every window focus change, whether focus is gained or lost.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ComponentArglize
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

class ViewComponentExtensionsKtRegisterArgsExtUnregisterCallback constructor(
    private val component: ViewComponent,
    private val key: String,
    private val listener: ComponentArglize.ArgumentListener
) : ComponentCallback() {
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // This callback is not removed here, so each later focus change repeats the unregister call.
    component.unregisterArgsListener(key, listener)
  }
}
