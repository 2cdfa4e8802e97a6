/*
 * Forwards each touch event to action and returns action's Boolean result as the onTouchEvent
 * result.
 */
package com.prilanor.android.module.common.extensions.component

import android.view.MotionEvent
import com.prilanor.android.app.core.ComponentCallback

@Suppress("FunctionName")


private class DispatchEventCallback(val action: (MotionEvent) -> Boolean) : ComponentCallback() {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return action(event)
    }
}
