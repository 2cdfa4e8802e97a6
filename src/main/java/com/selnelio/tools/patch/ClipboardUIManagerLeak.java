package com.selnelio.tools.patch;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * Samsung's ClipboardUIManager keeps the first context that asks for it, often an activity. It is
 * made to take the application context first. Other devices lack the class and nothing happens.
 */
public final class ClipboardUIManagerLeak {

    private ClipboardUIManagerLeak() {
    }

    public static void fix(@NonNull Application application) {
        try {
            Class<?> type = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method getInstance = type.getDeclaredMethod("getInstance", Context.class);
            getInstance.setAccessible(true);
            getInstance.invoke(null, application);
        } catch (Throwable ignored) {
        }
    }
}
