/*
 * Resolves the current process's name and whether it is the app's main process, and wraps
 * process-level actions: killing the process, restarting through the home screen, relaunching the
 * launcher activity, bringing the app's task forward and checking whether the screen is
 * interactive. The name comes from the kernel's cmdline for this pid first, and reflection over
 * framework objects is tried only when that yields an empty string. Each lookup step catches its
 * own failures and returns "".
 */
package com.prilanor.android.system;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.logcat.Logcat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class ProcessKits {

    private final static Logcat logger = Logcat.forClass(ProcessKits.class);

    protected ProcessKits() {
    }

    /**
     * Reads /proc/<pid>/cmdline for this process. trim also strips trailing NUL padding, because
     * it removes every leading and trailing char up to U+0020. An empty file makes readLine return
     * null, and the resulting exception is caught so the method returns "".
     */
    private static String readProcessCmdline() {
        try {
            File cmdlineFile = new File("/proc/" + Process.myPid() + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(cmdlineFile));
            String name = reader.readLine().trim();
            reader.close();
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Walks from the application context to mLoadedApk, then to mActivityThread, and invokes
     * getProcessName on that object. The first lookup uses getField, which finds public fields
     * only, and the second uses getDeclaredField. Any missing member, null link or access failure
     * ends in "".
     */
    @SuppressLint("PrivateApi")
    private static String readProcessNameReflectively(@NonNull Context context) {
        try {
            Context appContext = context.getApplicationContext();
            Field mLoadedApkField = appContext.getClass().getField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object loadedApk = mLoadedApkField.get(appContext);
            if (null == loadedApk)
                return "";
            Field mActivityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object activityThread = mActivityThreadField.get(loadedApk);
            if (null == activityThread)
                return "";
            Method getProcessNameMethod = activityThread.getClass().getDeclaredMethod("getProcessName");
            return (String) getProcessNameMethod.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The result is "" only when both sources fail, so callers should treat an empty name as
     * unknown.
     */
    public static String getProcessName(@NonNull Context context) {
        String processName = readProcessCmdline();
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessNameReflectively(context);
        }
        return processName;
    }

    /**
     * True only when the process name equals the package name exactly, so a process such as
     * "pkg:remote", or an unknown name "", gives false.
     */
    public static boolean isMainProcess(@NonNull Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * killProcess sits in finally, so the process still ends when relaunchHome throws.
     */
    public static void killAndRestartApp(@NonNull Context context) {
        try {
            relaunchHome(context);
        } catch (Exception e) {
            logger.error(e);
        } finally {
            killProcess(context);
        }
    }

    /**
     * The context is not used; the pid killed is always the current one.
     */
    public static void killProcess(@NonNull Context context) {
        try {
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Only the first of the app's tasks is moved; with no tasks, or no ActivityManager, nothing
     * happens.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission(allOf = "android.permission.REORDER_TASKS")
    public static void moveTaskToFront(@NonNull Context context) {
        List<ActivityManager.AppTask> taskList = getAppTasks(context);
        if (DataKits.isEmpty(taskList)) return;
        taskList.get(0).moveToFront();
    }

    private static List<ActivityManager.AppTask> getAppTasks(@NonNull Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager == null ? Collections.emptyList() : activityManager.getAppTasks();
    }

    /**
     * Reports true when no PowerManager is available or the SDK is below KITKAT_WATCH, where
     * isInteractive does not exist, so an unknown state counts as on.
     */
    public static boolean isScreenOn(@NonNull Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH
                || pm.isInteractive();
    }

    private static void relaunchHome(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
        // This kill runs right after the start request, so killAndRestartApp reaches its own
        // killProcess only when something before it threw.
        Process.killProcess(Process.myPid());
    }

    public static void relaunchApp(@NonNull Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null != intent) {
            // setFlags replaces any flags the launch intent already carried. CLEAR_TASK together
            // with NEW_TASK removes the existing task, so the launcher activity starts alone; a
            // null intent means no relaunch.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
