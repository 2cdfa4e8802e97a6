/*
 * Helpers for the soft keyboard and the debuggable flag. Keyboard visibility is judged from window
 * geometry rather than by asking the input method. The showing paths check that visibility first
 * because toggleSoftInput flips the current state. The delayed variant runs on a static handler
 * bound to the main looper.
 */
package com.prilanor.android.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.prilanor.android.data.Size2D;
import com.prilanor.android.logcat.Logcat;

public final class SystemKits {

    private static final Logcat logger = Logcat.forClass(SystemKits.class);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SystemKits() {
    }

    public static void hideSoftInput(@NonNull Context context, @NonNull View view) {
        if (null == context || null == context.getApplicationContext())
            return;
        try {
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (null == imm) return;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDebuggable(@NonNull Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return null != applicationInfo && 0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * The keyboard counts as shown when the screen height minus the visible frame height exceeds
     * 200 pixels. For a screen 2340 high, a frame 1400 high leaves 940 and counts as shown, while
     * a frame 2270 high leaves 70 and does not.
     */
    public static boolean isKeyboardShown(@NonNull View view) {
        Size2D screenSize = DeviceKits.getScreenSize(view.getContext());
        Rect frame = new Rect();
        int originH = view.getRootView().getMeasuredHeight();
        view.getRootView().getWindowVisibleDisplayFrame(frame);
        if (originH > frame.height() && VersionKits.isHighVersion()) {
            // With top at 0 the frame height equals its bottom, so a strip above the frame no
            // longer reduces the visible height: top 80 and bottom 2270 give 2270 instead of 2190.
            frame.top = 0;
        }
        int bottom = screenSize.getHeight() - frame.height();
        return bottom > 200;
    }

    private static void showKeyboardIfHidden(View view, Context context) {
        if (!isKeyboardShown(view)) {
            view.requestFocus();
            toggleSoftInput(context);
        }
    }

    public static void showKeyboardDelayed(@NonNull Context context, @NonNull View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getApplicationContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (null == inputManager) return;
        try {
            // The try covers only the posting. After 200 ms the check and toggle run on the main
            // thread outside it, and the input manager is checked now, not at that later time.
            mainHandler.postDelayed(() -> showKeyboardIfHidden(view, context), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSoftInput(@NonNull Context context, @NonNull View view) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (null == imm) return;
        try {
            if (!isKeyboardShown(view)) {
                boolean getFocus = view.requestFocus();
                // The input method is asked to show only when the view actually took focus.
                if (getFocus) {
                    imm.showSoftInput(view, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toggleSoftInput(@NonNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (null == imm) return;
        // Toggling would hide a keyboard that is already visible, which is why the showing paths
        // check isKeyboardShown first.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
