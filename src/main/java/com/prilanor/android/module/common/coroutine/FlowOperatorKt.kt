/*
 * Exposes a Fragment's view lifecycle and its scope; the view lifecycle owner is only available
 * while the fragment has a view.
 */
package com.prilanor.android.module.common.coroutine

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

val Fragment.viewLifecycle: Lifecycle
    get() = this.viewLifecycleOwner.lifecycle

val Fragment.viewLifecycleScope: CoroutineScope
    get() = this.viewLifecycleOwner.lifecycleScope
