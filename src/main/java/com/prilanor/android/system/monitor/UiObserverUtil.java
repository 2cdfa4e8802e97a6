/*
 * Posts a task into Choreographer through its non-public postCallback(int, Runnable, Object),
 * using the Choreographer of the calling thread. On failure the stack trace is printed and nothing
 * is posted.
 */
package com.prilanor.android.system.monitor;

import android.view.Choreographer;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

class UiObserverUtil {
    static void postFrameCallback(int callbackType, @NonNull Runnable task) {
        try {
            Method method = Choreographer.class.getDeclaredMethod("postCallback", int.class, Runnable.class, Object.class);
            if (!method.isAccessible()) method.setAccessible(true);
            Object[] args = new Object[]{callbackType, task, null};
            method.invoke(Choreographer.getInstance(), args);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
