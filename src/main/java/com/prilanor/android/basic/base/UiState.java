package com.prilanor.android.basic.base;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.selnelio.basic.R;

/**
 * Screen and status bar figures of the running application. Until init runs, the sizes come from
 * the system resources and the status bar colour is transparent.
 */
public final class UiState {

    private static Application application;

    private UiState() {
    }

    public static void init(Application app) {
        application = app;
    }

    private static Resources getResources() {
        return application != null ? application.getResources() : Resources.getSystem();
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * @return the system's status bar height in pixels, 0 when the system does not name one
     */
    public static int getStatusBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarColor() {
        return application != null ? ContextCompat.getColor(application, R.color.app_status_color) : 0;
    }

    /**
     * @return the id of the window's content frame
     */
    public static int getContentId() {
        return android.R.id.content;
    }
}
