/*
 * A FrameLayout that offers each touch event to a bound callback first. When the callback returns
 * true, the event counts as handled and normal dispatch to children is skipped; otherwise it
 * proceeds as usual.
 */
package com.prilanor.android.view.core.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DispatchEventLayout extends FrameLayout {
    public interface EventCallback {
        boolean onDispatchTouchEvent(MotionEvent event);
    }

    private EventCallback eventCallback;

    public DispatchEventLayout(@NonNull Context context) {
        super(context);
    }

    public DispatchEventLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEventCallback(EventCallback callback) {
        eventCallback = callback;
        // Binding also requests focus for this layout.
        requestFocus();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dt = eventCallback != null && eventCallback.onDispatchTouchEvent(event);
        // Short-circuits, so the superclass sees the event only when there is no callback or it
        // returned false.
        return dt || super.dispatchTouchEvent(event);
    }
}
