/*
 * Soft keyboard helpers. They estimate the keyboard's height from the window's visible frame, hide
 * it for an activity's focused view or for a given view, and show it for an edit field; the other
 * methods are aliases of these. The view-based InputMethodManager calls go through the application
 * context and swallow their exceptions.
 */
package com.selnelio.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 获取软键盘高度
     *
     * @return 若返回0，则说明软键盘没有弹出
     */
    public static int getKeyboardHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Height is the part of the decor view outside the visible frame: a 2340-high decor with a
        // 1500-high visible frame gives 840. Other excluded areas also count, so small nonzero
        // values occur without a keyboard, and negative results clamp to 0.
        int height = decorView.getHeight() - rect.height();
        return height >= 0 ? height : 0;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token of the currently focused view is used; with no focused view
        // nothing happens.
        if (manager != null && manager.isActive()) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideSoftInputFromView(@NonNull Context context, @NonNull View v) {
        InputMethodManager im = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im == null) {
            return;
        }

        try {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    /**
     * 软键盘是否弹出，依据是键盘的高度是否大于100dp
     */
    public static boolean isKeyboardShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The 100dp threshold, converted to pixels by ScreenUtils, keeps those small leftovers
        // from counting as a shown keyboard.
        return getKeyboardHeight(activity) > ScreenUtils.dpToPx(activity, 100.0F);
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInput(@NonNull Context context, @NonNull EditText ed) {
        // The annotations are not enforced, so nulls are still checked here.
        if (context == null || ed == null) {
            return;
        }

        InputMethodManager im = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im == null) {
            return;
        }

        try {
            // Focus is requested first so the field is the view the keyboard is shown for.
            ed.requestFocus();
            im.showSoftInput(ed, 0);
        } catch (Exception e) {
        }
    }

    public static void hideSoftInput(@NonNull Context context, @NonNull View v) {
        hideSoftInputFromView(context, v);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /**
     * Hides the keyboard of an activity; other contexts have no window to hide it from.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }

    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        hideSoftInputFromView(context, view);
    }

    public static void showKeyboard(@NonNull Context context, @NonNull EditText editText) {
        showSoftInput(context, editText);
    }

    public static void closeSoftInput(Activity activity) {
        hideSoftInput(activity);
    }

    /**
     * The view supplies its own context.
     */
    public static void closeSoftInput(@NonNull View view) {
        hideSoftInputFromView(view.getContext(), view);
    }
}
