/*
 * Converts between dp and pixels using the display density, and reads screen sizes from the
 * default display or the resources. Every method except getDensityDpi returns 0, or false, when
 * given a null context or activity. The screen size getters call Display.getSize through
 * reflection and fall back to the older getHeight or getWidth if that throws.
 */
package com.selnelio.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

@SuppressWarnings("NewApi")
@Deprecated
public class ScreenUtils {

    private ScreenUtils() {

    }

    /**
     * The magnitude is rounded half up and the sign applied afterwards, so negative values round
     * the same way as positive ones. For example, dp -1.5 at density 2 gives 3 + 0.5 = 3.5, which
     * truncates to 3 and becomes -3. A dp of 0 returns 0 without touching the context.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null || dp == 0) {
            return 0;
        }

        boolean isNegative = false;
        if (dp < 0) {
            isNegative = true;
            dp = Math.abs(dp);
        }

        float scale = context.getResources().getDisplayMetrics().density;
        float px = (int) (dp * scale + 0.5f);
        return (int) (isNegative ? px * -1 : px);
    }

    /**
     * Uses the same sign handling as dpToPx. For example, px 5 at density 2 gives 2.5 + 0.5 = 3.0,
     * which returns 3. Negative px give the matching negative result.
     */
    public static int pxToDp(Context context, float px) {
        if (context == null || px == 0) {
            return 0;
        }

        boolean isNegative = false;
        if (px < 0) {
            isNegative = true;
            px = Math.abs(px);
        }

        float scale = context.getResources().getDisplayMetrics().density;
        float dp = (px / scale + 0.5f);
        return (int) (isNegative ? dp * -1 : dp);
    }

    /**
     * dpi
     */
    public static int getDensityDpi(Context context) {
        // The new DisplayMetrics is replaced right away by the resources' own metrics. The context
        // must be non-null here, because this method alone does not check it.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Reads the framework's navigation_bar_height dimension, which says nothing about whether
        // a bar is actually shown; use hasNavigationBar to check for that.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int height;
        try {
            Point point = new Point();
            // getSize gives the display's app area, whereas getRealScreenHeight reads the real
            // metrics of the whole display.
            Display.class.getMethod("getSize", Point.class).invoke(display, point);
            height = point.y;
        } catch (Exception e) {
            height = display.getHeight();
        }
        return height;
    }

    public static int getRealScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        int height;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        try {
            // getRealMetrics exists from Jelly Bean MR1 onward, so older releases use getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            height = metrics.heightPixels;
        } catch (Exception e) {
            height = display.getHeight();
        }
        return height;
    }

    public static int getDisplayWidth(Context context) {
        // Reads the resources' metrics rather than the Display, so it does not use the reflection
        // path.
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width;
        try {
            Point point = new Point();
            Display.class.getMethod("getSize", Point.class).invoke(display, point);
            width = point.x;
        } catch (Exception e) {
            width = display.getWidth();
        }
        return width;
    }

    /**
     * Looks only at the direct children of the decor view, and returns true once one of them has
     * the resource entry name navigationBarBackground.
     */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }

        boolean hasNavBar = false;
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        if (contentView != null) {
            for (int i = 0; i < contentView.getChildCount(); ++i) {
                View child = contentView.getChildAt(i);
                // Children without an id report -1 and are skipped before the resource name
                // lookup.
                if (child.getId() != -1) {
                    String resourceName = activity.getResources().getResourceEntryName(child.getId());
                    if ("navigationBarBackground".equals(resourceName)) {
                        hasNavBar = true;
                        break;
                    }
                }
            }
        }

        return hasNavBar;
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
