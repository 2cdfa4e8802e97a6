/*
 * Installing replaces the process-wide default uncaught exception handler with this one and keeps
 * the previous handler for forwarding. It also posts a loop that keeps re-entering Looper.loop, so
 * an Exception thrown by a message is reported instead of ending the loop. Each report is logged
 * at once, then handed to the custom handler and, if forwardToDefault is set, to the previous
 * handler.
 */
package com.prilanor.android.basic.base.application;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.prilanor.android.tools.common.helper.ThreadHelper;

public class ApplicationCrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Thread.UncaughtExceptionHandler customHandler;
    private boolean forwardToDefault;

    public ApplicationCrashHandler(Application application, boolean forwardToDefault, Thread.UncaughtExceptionHandler customHandler) {
        this.forwardToDefault = forwardToDefault;
        this.customHandler = customHandler;
        installHandler();
    }

    public void installHandler() {
        // 默认异常捕获
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // UI线程捕获
        ThreadHelper.post(() -> {
            // Only Exception is caught here, so an Error still leaves this loop.
            while (true) {
                try {
                    Looper.loop();
                } catch (Exception e) {
                    uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("ApplicationCrashHandler", "uncaughtException: " + Log.getStackTraceString(ex));
        // Forwarding happens in a posted runnable, so the thread handed on is the one running that
        // runnable, not the thread that threw.
        ThreadHelper.post(() -> {
            Log.e("ApplicationCrashHandler", "uncaughtException UI: " + Log.getStackTraceString(ex));
            if (null != customHandler) {
                customHandler.uncaughtException(Thread.currentThread(), ex);
            }
            if (forwardToDefault && null != defaultHandler) {
                defaultHandler.uncaughtException(Thread.currentThread(), ex);
            }
        });
    }

}
