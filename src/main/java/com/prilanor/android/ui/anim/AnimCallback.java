/*
 * Callback that reports a boolean result for an animated target.
 */
package com.prilanor.android.ui.anim;

public interface AnimCallback<T> {
    void onAnimResult(T target, boolean result);
}
