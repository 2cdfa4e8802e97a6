/*
 * ClickableSpan with press and release hooks that do nothing unless overridden.
 */
package com.prilanor.android.text;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;

public abstract class TouchedClickableSpan extends ClickableSpan {

    public void onPressed(MotionEvent event) {
    }

    public void onReleased(MotionEvent event) {
    }
}
