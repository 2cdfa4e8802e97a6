/*
 * Binds press feedback for several views to one shared Selector. Each view gets its own touch
 * listener that calls onPress on down and move, and onRelease on up and cancel.
 */
package com.prilanor.android.ui.utils;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public class DrawableHelper {
    public static void bindPressSelector(@NonNull final Selector selector, View... views) {
        for (View view : views) {
            // Setting this replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        default: break;
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE: {
                            selector.onPress(v);
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            selector.onRelease(v);
                            break;
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs after the selector reacts.
                    return false;
                }
            });
        }
    }
}
