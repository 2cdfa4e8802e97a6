package com.prilanor.android.app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.app.annotation.WindowAnimatorHelper;
import com.prilanor.android.logcat.Logcat;

/**
 * Starts activities for LocalActivityManager: asks the interceptor first, remembers the last class
 * started and when, and applies the @WindowAnimator entry animation of the started class; on
 * finish, applyExitAnimation applies the exit animation of the finishing class.
 */
public final class ActivityDispatcher {

    /**
     * Asked before each start, in the manner of PagerDispatcher.DispatcherInterceptor.
     */
    public interface DispatcherInterceptor {

        /**
         * @return true to let the start go on, false to drop it
         */
        boolean intercept(@NonNull Context current, @NonNull Intent intent);
    }

    private final Logcat logger = Logcat.forObject(this);

    private Class<? extends Activity> lastActivityClass;
    private long lastDispatchTime;

    Class<? extends Activity> getLastActivityClass() {
        return lastActivityClass;
    }

    long getLastDispatchTime() {
        return lastDispatchTime;
    }

    /**
     * Starts from any context; a context that is no activity starts in a new task.
     */
    synchronized boolean dispatch(@NonNull Context current, @NonNull Intent intent, @Nullable Bundle options,
                                  @Nullable DispatcherInterceptor interceptor) {
        if (null != interceptor && !interceptor.intercept(current, intent)) {
            return false;
        }
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            current.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            logger.error(e);
            return false;
        }
        onDispatched(current instanceof Activity ? (Activity) current : null, intent);
        return true;
    }

    /**
     * Starts for a result of the component, which receives it in onActivityResult.
     */
    synchronized boolean dispatchFromComponent(@NonNull ViewComponent current, int requestCode, @NonNull Intent intent,
                                               @Nullable Bundle transData, @Nullable DispatcherInterceptor interceptor) {
        if (null != interceptor && !interceptor.intercept(current.getTheActivity(), intent)) {
            return false;
        }
        try {
            current.startActivityForResult(intent, requestCode, transData);
        } catch (ActivityNotFoundException e) {
            logger.error(e);
            return false;
        }
        onDispatched(current.getTheActivity(), intent);
        return true;
    }

    private void onDispatched(@Nullable Activity current, @NonNull Intent intent) {
        Class<? extends Activity> target = resolveClass(intent);
        lastActivityClass = target;
        lastDispatchTime = System.currentTimeMillis();
        if (null != current && null != target) {
            WindowAnimatorHelper.WindowAnim anim = WindowAnimatorHelper.getWindowAnim(target);
            if (null != anim) {
                current.overridePendingTransition(anim.entry, WindowAnimator.Anim.FAKE.res);
            }
        }
    }

    @Nullable
    private Class<? extends Activity> resolveClass(@NonNull Intent intent) {
        ComponentName component = intent.getComponent();
        if (null == component) {
            return null;
        }
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    /**
     * Applies the exit animation of the class's @WindowAnimator to the finishing activity.
     *
     * @return false when the class has no @WindowAnimator
     */
    static boolean applyExitAnimation(@NonNull Activity activity, @NonNull Class<? extends Activity> clazz) {
        WindowAnimatorHelper.WindowAnim anim = WindowAnimatorHelper.getWindowAnim(clazz);
        if (null == anim) {
            return false;
        }
        activity.overridePendingTransition(WindowAnimator.Anim.FAKE.res, anim.exit);
        return true;
    }
}
