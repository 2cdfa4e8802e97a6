/*
 * Turns a class's WindowAnimator annotation into plain value objects: WindowAnim with entry and
 * exit ids for activities, and FragmentAnim, which also carries duration and postponement, for
 * fragments. Both lookups return null when the annotation is absent and otherwise resolve ids by
 * the same precedence.
 */
package com.prilanor.android.app.annotation;

import android.app.Activity;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.data.ReflectType;
import com.prilanor.android.logcat.Logcat;

public class WindowAnimatorHelper {

    private static final Logcat logger = Logcat.forClass(WindowAnimatorHelper.class);

    public static class WindowAnim {
        @AnimatorRes @AnimRes
        public final int entry;
        @AnimatorRes @AnimRes
        public final int exit;

        public WindowAnim(@AnimatorRes @AnimRes int entry, @AnimatorRes @AnimRes int exit) {
            this.entry = entry;
            this.exit = exit;
        }
    }

    /**
     * durationMs is copied as declared, so -1 arrives when the annotation leaves it unset.
     */
    public static class FragmentAnim extends WindowAnim {
        public final int durationMs;
        public final boolean postPone;

        public FragmentAnim(@AnimatorRes @AnimRes int entry, @AnimatorRes @AnimRes int exit, int durationMs, boolean postPone) {
            super(entry, exit);
            this.durationMs = durationMs;
            this.postPone = postPone;
        }
    }

    public static @Nullable
    WindowAnim getWindowAnim(@NonNull Class<? extends Activity> clazz) {
        // The annotation is inherited, so a subclass of an annotated activity gets its parent's
        // animations.
        WindowAnimator orderAnim = clazz.getAnnotation(WindowAnimator.class);
        if(orderAnim == null) return null;

        int[] resArr = new int[2];
        Class<? extends WindowAnimator.WindowTrans> trans = orderAnim.transition();
        // A custom transition class wins over every other field; if building or calling it throws,
        // the error is logged and both ids stay 0 from the fresh array.
        if(WindowAnimator.DefaultTrans.class != trans) {
            try {
                WindowAnimator.WindowTrans instance = ReflectType.fromClass(orderAnim.transition()).newInstance();
                resArr[0] = instance.entry();
                resArr[1] = instance.exit();
            } catch (Exception e) {
                logger.error(e);
            }
        } else {
            // A nonzero raw id beats the preset: with entry() = 0 and entryA = BOTTOM_IN,
            // resArr[0] becomes R.anim.app_bottom_in.
            resArr[0] = orderAnim.entry() == 0 ? orderAnim.entryA().res : orderAnim.entry();
            resArr[1] = orderAnim.exit() == 0 ? orderAnim.exitA().res : orderAnim.exit();
        }

        return new WindowAnim(resArr[0], resArr[1]);
    }

    public static @Nullable FragmentAnim getFragmentAnim(@NonNull Class<? extends Fragment> clazz) {
        WindowAnimator orderAnim = clazz.getAnnotation(WindowAnimator.class);
        if(orderAnim == null) return null;

        int[] resArr = new int[3];
        Class<? extends WindowAnimator.WindowTrans> trans = orderAnim.transition();
        if(WindowAnimator.DefaultTrans.class != trans) {
            try {
                WindowAnimator.WindowTrans instance = ReflectType.fromClass(orderAnim.transition()).newInstance();
                resArr[0] = instance.entry();
                resArr[1] = instance.exit();
            } catch (Exception e) {
                logger.error(e);
            }
        } else {
            resArr[0] = orderAnim.entry() == 0 ? orderAnim.entryA().res : orderAnim.entry();
            resArr[1] = orderAnim.exit() == 0 ? orderAnim.exitA().res : orderAnim.exit();
        }
        // Duration and postPone come from the annotation whichever branch supplied the ids.
        resArr[2] = orderAnim.durationMs();
        return new FragmentAnim(resArr[0], resArr[1], resArr[2], orderAnim.postPone());
    }
}
