/*
 * A cancellation handler that ignores its cause and removes the wrapped one-shot pre-draw
 * listener.
 */
package com.prilanor.android.view.recycler.internal

import androidx.core.view.OneShotPreDrawListener

internal class RemovePreDrawListenerOnCancel(
    private val listener: OneShotPreDrawListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        listener.removeListener()
    }
}
