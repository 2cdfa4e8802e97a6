/*
 * Callback that receives an animated target and whether its animation finished.
 */
package com.prilanor.android.animation;

public interface AnimCallback<T> {
    void onResult(T target, boolean isFinished);
}
