/*
 * Reads the WindowAnimator annotation from an Activity class, or one it inherits, into a
 * two-element array: entry animation at index 0, exit at 1.
 */
package com.prilanor.android.app;

import android.app.Activity;
import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;

public class WindowAnimatorHelper  {
    /**
     * 获取标注在类上的窗口动画
     */
    @AnimRes @AnimatorRes
    public static int[] getWindowAnimations(@NonNull Class<? extends Activity> tClass){
        if (tClass.isAnnotationPresent(WindowAnimator.class)){
            int[] animations = new int[2];
            WindowAnimator animator = tClass.getAnnotation(WindowAnimator.class);
            animations[0] = animator.entry();
            animations[1] = animator.exit();
            return animations;
        }
        // Without the annotation the result is null, not an empty array, so callers must check
        // before indexing.
        return null;
    }
}
