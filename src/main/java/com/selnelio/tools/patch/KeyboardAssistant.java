package com.selnelio.tools.patch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * In a full-screen activity adjustResize does not shrink the content when the soft keyboard
 * opens. This sizes the content view to the visible part of the window whenever it changes.
 */
public final class KeyboardAssistant {

    private final View child;
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams params;

    private KeyboardAssistant(@NonNull Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = null == child ? null : child.getLayoutParams();
        if (null != child) {
            child.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChild);
        }
    }

    public static void assistActivity(@NonNull Activity activity) {
        new KeyboardAssistant(activity);
    }

    public static void assist(@NonNull Activity activity) {
        assistActivity(activity);
    }

    private void resizeChild() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeight;
            params.height = keyboardHeight > fullHeight / 4 ? fullHeight - keyboardHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
