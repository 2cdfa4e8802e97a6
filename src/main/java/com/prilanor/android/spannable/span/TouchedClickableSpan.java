/*
 * Clickable span with a touch hook that does nothing unless a subclass overrides it.
 */
package com.prilanor.android.spannable.span;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;

public abstract class TouchedClickableSpan extends ClickableSpan {

    public void touch(MotionEvent e) {

    }
}
