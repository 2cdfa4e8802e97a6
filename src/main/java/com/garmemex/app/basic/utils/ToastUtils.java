package com.garmemex.app.basic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

@Deprecated
public class ToastUtils {


    /**
     * The private constructor blocks instantiation.
     */
    private ToastUtils(){}

    /**
     * Shows the message as a toast on the main thread, whatever thread calls it.
     */
    public static void showToast(Context context, CharSequence message, int duration) {
        new Handler(Looper.getMainLooper()).post(new ShowToastTask(context, message, duration, 0, 0, 0));
    }
}
