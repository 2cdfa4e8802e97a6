/*
 * Runnable that calls Looper.loop() forever on its thread, hands each throwable that escapes the
 * loop to the current default uncaught-exception handler, and then enters the loop again.
 */
package com.selnelio.tools;

import android.os.Looper;
import android.util.Log;

class MainLooperRunnable implements Runnable {
    MainLooperRunnable(CrashDocter CrashDocter) {
    }

    @Override
    public void run() {
        while (true) {
            try {
                Log.e("CrashDocter", "main thread start loop.");
                Looper.loop();
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
}
