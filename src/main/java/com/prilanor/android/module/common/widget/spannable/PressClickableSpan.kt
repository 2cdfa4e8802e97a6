/*
 * Extends ClickableSpan with press-down and press-up hooks that do nothing unless a subclass
 * overrides them.
 */
package com.prilanor.android.module.common.widget.spannable

import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View

abstract class PressClickableSpan : ClickableSpan() {
    open fun onPressDown(view: View, event: MotionEvent?) {

    }

    open fun onPressUp(view: View, event: MotionEvent?) {

    }
}
