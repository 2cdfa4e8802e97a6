/*
 * Empties the framework's QueuedWork finisher list through reflection whenever ActivityThread's
 * main handler receives certain messages. installHandlerCallback sets a Handler.Callback on that
 * handler, which sees each message before handleMessage does. The callback calls clearQueuedWork
 * and returns false, so the framework still processes the message itself. The QueuedWork field is
 * looked up on the first clear and kept in static state: sPendingWorkFinishers below Android O,
 * sFinishers from O on.
 */
package com.prilanor.android.system;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpBlockHelper {

    private static boolean hooked;
    private static boolean forced;
    private static LinkedList<Runnable> finishers;
    private static ConcurrentLinkedQueue<Runnable> pendingWorkFinishers;

    /**
     * The lookup runs at most once because hooked is set even when it failed. After a failed
     * lookup both fields stay null and each call clears nothing. At most one of the two fields is
     * set, depending on the SDK branch taken.
     */
    public static void clearQueuedWork(String trigger) {
        if (!hooked) {
            loadQueuedWorkFields();
            hooked = true;
        }

        String msg = "beforeSpBlock " + trigger;

        if (null != pendingWorkFinishers) {
            msg = trigger + "  clean  sPendingWorkFinishers has  " + pendingWorkFinishers.size();
            pendingWorkFinishers.clear();
        } else if (null != finishers) {
            msg = trigger + "  clean  sFinishers has " + finishers.size();
            finishers.clear();
        }
    }

    private static void loadQueuedWorkFields() {
        try {
            Class<?> QueuedWorkClass = Class.forName("android.app.QueuedWork");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Field sPendingWorkFinishersField = QueuedWorkClass.getDeclaredField("sPendingWorkFinishers");
                sPendingWorkFinishersField.setAccessible(true);
                pendingWorkFinishers = (ConcurrentLinkedQueue<Runnable>) sPendingWorkFinishersField.get(null);
            } else {
                Field sFinishersField = QueuedWorkClass.getDeclaredField("sFinishers");
                sFinishersField.setAccessible(true);
                finishers = (LinkedList<Runnable>) sFinishersField.get(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On O and later the callback is installed only when forced is true.
     */
    private static boolean needsHook() {
        return forced || Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    public static void installHandlerCallback() {
        // 需要处理
        if (!needsHook()) {
            return;
        }

        try {
            Class<?> ActivityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = ActivityThreadClass.getDeclaredMethod("currentActivityThread");
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field mHField = ActivityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);

            // mH is ActivityThread's own Handler. Setting its mCallback makes
            // Handler.dispatchMessage offer every message to the new callback first, and whatever
            // callback the field held before is replaced.
            Handler H = (Handler) mHField.get(activityThread);
            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);

            mCallbackField.set(H, new ActivityThreadHCallBack());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static class ActivityThreadHCallBack implements Handler.Callback {

        /**
         * Returning false in every case passes the message on to H.handleMessage, so the clearing
         * runs just before the framework processes it. Codes 103 and 104 both clear with the
         * STOP_ACTIVITY trigger.
         */
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 103:
                case 104:
                    clearQueuedWork("STOP_ACTIVITY");
                    break;
                case 115://SERVICE_ARGS
                    clearQueuedWork("SERVICE_ARGS");
                    break;

                case 116://STOP_SERVICE
                    clearQueuedWork("STOP_SERVICE");
                    break;
                case 117://SLEEPING
                    clearQueuedWork("SLEEPING");
                    break;
            }
            return false;
        }
    }
}
