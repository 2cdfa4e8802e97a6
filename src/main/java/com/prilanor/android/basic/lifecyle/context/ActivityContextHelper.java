package com.prilanor.android.basic.lifecyle.context;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.basic.util.AppToastUtils;
import com.prilanor.android.logcat.Logcat;

/**
 * Context, resource, toast and posting helpers shared by the basic ActivityBase and FragmentBase.
 * A component without an activity gets null resources and no toast.
 */
public final class ActivityContextHelper {

    private static final Logcat logger = Logcat.forClass(ActivityContextHelper.class);

    private ActivityContextHelper() {
    }

    public static Context getContext(ContextComponent component) {
        if (component instanceof Context) {
            return (Context) component;
        }
        return component.getTheActivity();
    }

    public static String getString(ContextComponent component, @StringRes int resId) {
        Context context = getContext(component);
        return context == null ? null : context.getString(resId);
    }

    public static int getColor(ContextComponent component, @ColorRes int resId) {
        Context context = getContext(component);
        return context == null ? 0 : ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(ContextComponent component, @DrawableRes int resId) {
        Context context = getContext(component);
        return context == null ? null : ContextCompat.getDrawable(context, resId);
    }

    public static void showToast(ContextComponent component, String text) {
        Context context = getContext(component);
        if (context != null) {
            AppToastUtils.showToast(context, text);
        }
    }

    public static void showToast(ContextComponent component, @StringRes int resId) {
        Context context = getContext(component);
        if (context != null) {
            AppToastUtils.showToast(context, resId);
        }
    }

    public static void showToastRes(ContextComponent component, @StringRes int resId) {
        showToast(component, resId);
    }

    /**
     * Posts the runnable on the component's handler, wrapped by runSafely.
     *
     * @return false when the component has no handler
     */
    public static boolean post(ViewComponent component, Runnable runnable) {
        if (runnable == null || component.getHandler() == null) {
            return false;
        }
        return component.getHandler().post(() -> runSafely(component, runnable));
    }

    /**
     * Runs the runnable; an exception goes to handleRunableError.
     *
     * @return true when it ran without an exception
     */
    public static boolean runSafely(ViewComponent component, Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        try {
            runnable.run();
            return true;
        } catch (Exception e) {
            handleRunableError(component, e);
            return false;
        }
    }

    public static void handleRunableError(ViewComponent component, Exception e) {
        logger.error(e);
    }
}
