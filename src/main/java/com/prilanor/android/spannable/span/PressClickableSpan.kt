/*
 * Clickable span base with empty press-down and press-up hooks that subclasses override to react
 * to touch.
 */
package com.prilanor.android.spannable.span

import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View

abstract class PressClickableSpan : ClickableSpan() {
    open fun onPressDown(view: View, event: MotionEvent?) {

    }

    open fun onPressUp(view: View, event: MotionEvent?) {

    }
}
