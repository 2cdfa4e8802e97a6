/*
 * Acts as an uncaught-exception handler that logs each failure and then, on the main looper,
 * offers it to a pluggable IExceptionHandler. If that handler declines, the throwable goes to
 * customHandler, then to systemHandler, and the process is killed when neither is set. After each
 * pass this instance installs itself again as the default handler. The callbacks read the shared
 * fields, and context must be non-null when a crash arrives because its main looper receives the
 * post.
 */
package com.selnelio.tools;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * cat any exception and handle it if it happens.
 */
public class CrashDocter implements Thread.UncaughtExceptionHandler {
    Context context;
    /**
     * Declines every throwable by returning false, so handleException's chain always runs unless
     * this field is replaced.
     */
    IExceptionHandler exceptionHandler = new IExceptionHandler() {
        @Override
        public boolean handle(Thread thread, Throwable throwable) {
            return false;
        }
    };
    private Thread.UncaughtExceptionHandler systemHandler, customHandler;

    private CrashDocter() {
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        Log.e("CrashDocter", "cat throwable! thread name:" + thread.getName(), throwable);

        // A new thread does the posting, so the final decision runs on the main thread rather than
        // on the thread that failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new Handler(context.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                // A true result means the pluggable handler consumed the
                                // throwable; a false result or a null handler falls through to
                                // handleException.
                                if (exceptionHandler != null) {
                                    if (!exceptionHandler.handle(thread, throwable))
                                        handleException(thread, throwable);
                                } else {
                                    handleException(thread, throwable);
                                }
                                // Sets this instance as the default again, so later uncaught
                                // throwables reach it even if a delegated handler changed the
                                // default.
                                Thread.setDefaultUncaughtExceptionHandler(CrashDocter.this);
                                Log.e("CrashDocter", "exception handle finish");
                            }
                        });
            }
        }).start();
    }

    /**
     * handle exception.
     */
    final void handleException(Thread thread, Throwable throwable) {
        Log.e("CrashDocter", "default handle exception. customdefaule:"
                + (customHandler != null) + " systemDefaule:" + (systemHandler != null));
        // Order of preference: customHandler, then systemHandler, then killing the process.
        if (customHandler == null) {
            if (systemHandler != null) {
                systemHandler.uncaughtException(thread, throwable);
            } else {
                killApp();
            }
        } else {
            customHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Kills the current process by its pid, then also calls System.exit(0).
     */
    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public interface IExceptionHandler {
        boolean handle(Thread thread, Throwable throwable);
    }

    /**
     * simple uncaught exception handler, distinguish the error thread and error type.
     */
    public abstract static class AExceptionHandler implements IExceptionHandler {
        @Override
        public boolean handle(Thread thread, Throwable throwable) {
            // Detects the main thread by comparing the thread name with "main", not by checking
            // the looper.
            boolean isMainThread = thread.getName().equals("main");
            // Any non-Error throwable is cast to Exception; handleError returns false by default,
            // so Errors fall through unless a subclass overrides it.
            return throwable instanceof Error
                    ? handleError(isMainThread, (Error) throwable)
                    : handleException(isMainThread, (Exception) throwable);
        }

        public abstract boolean handleException(boolean isMainThread, Exception exception);

        public boolean handleError(boolean isMainThread, Error error) {
            return false;
        }
    }
}
