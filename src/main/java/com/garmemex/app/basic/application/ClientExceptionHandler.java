/*
 * Catches throwables handed over by the crash daemon and degrades gracefully instead of crashing.
 * Each one is logged, and from the second call on it is also sent through BuglyKits. What happens
 * next depends on whether the app is in the foreground and on the activity Navigation reports. On
 * the splash or main frame screen the user must choose between relaunching and exiting. On other
 * screens a single-button notice finishes that activity. In the background, or with no activity,
 * the app exits at once, and handle always returns true.
 */
package com.garmemex.app.basic.application;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.AppStatusMonitor;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.CrashDeamon;
import com.prilanor.android.system.ProcessKits;
import com.garmemex.app.R;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.splash.ui.SplashActivity;

import third.analysis.BuglyKits;

/**
 * 描述：客户端统一异常捕获（降级处理）
 */
public class ClientExceptionHandler implements CrashDeamon.ExtraThrowableHandler {
    private final Logcat logger = Logcat.forClass(ClientExceptionHandler.class);

    /**
     * Never reset, so the first throwable in a process is only logged and every later one is also
     * reported.
     */
    private boolean crashReported;

    public ClientExceptionHandler() {

    }

    /**
     * Requests the relaunch first, then calls exit on the current instance.
     */
    private static void restartApp(DialogInterface dialog, int which) {
        ProcessKits.relaunchApp(CoreApplication.getInstance2());
        CoreApplication.getInstance2().exit();
    }

    /**
     * Closes the app without a relaunch and is wired to the negative button.
     */
    private static void exitApp(DialogInterface dialog, int which) {
        CoreApplication.getInstance2().exit();
    }

    /**
     * The activity is captured when the dialog is built, so the button finishes that same screen
     * after dismissing the dialog.
     */
    private static void dismissAndFinish(final ActivityBase context, DialogInterface dialog, int which) {
        dialog.dismiss();
        context.finish();
    }

    @Override
    public boolean handle(Thread t, Throwable e) {
        logger.error(e);
        // This may be null, and null sends control to the exit branch below.
        ActivityBase activityBase = Navigation.getPreviousActivity();

        // 从第二次崩溃起才额外上报
        if (crashReported) {
            BuglyKits.reportException(e);
        }

        // Set only after the check above, which is why the first call skips the report.
        crashReported = true;

        boolean isForeground = AppStatusMonitor.isForeground();

        logger.i("Crash Deamon", "是否首页: " + (activityBase instanceof MainFrameActivity) + "; 是否前台: " + isForeground);

        // A background app or a missing activity has no window to host a dialog, so both
        // conditions must hold before one is shown.
        if (isForeground && activityBase != null) {
            // These two screens get a restart-or-close choice rather than being finished.
            if (activityBase instanceof SplashActivity || activityBase instanceof MainFrameActivity) {
                AlertDialog dialog = new AlertDialog.Builder(activityBase.getTheActivity(), R.style.Theme_AppCompat_Light_Dialog).create();
                dialog.setMessage("飞推出了一点小问题，您可以");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "重启恢复", (di, which) -> restartApp(di, which));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭应用", (di, which) -> exitApp(di, which));
                // Not cancelable, so back presses and outside taps cannot dismiss it and the user
                // must press a button.
                dialog.setCancelable(false);
                dialog.show();
                // AlertDialog creates its buttons only once the dialog is shown, so the button is
                // fetched and tinted after show().
                Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button.setTextColor(CoreApplication.getInstance2().getResources().getColor(R.color.raw_color_gray));
            } else {
                AlertDialog dialog = new AlertDialog.Builder(activityBase.getTheActivity(), R.style.Theme_AppCompat_Light_Dialog).create();
                dialog.setMessage("飞推出了一点小问题，将为您努力恢复");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (di, which) -> dismissAndFinish(activityBase, di, which));
                dialog.setCancelable(false);
                dialog.show();
            }

        } else {
            CoreApplication.getInstance2().exit();
        }
        return true;
    }
}
