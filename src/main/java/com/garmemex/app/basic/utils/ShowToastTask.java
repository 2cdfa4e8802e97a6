/*
 * Runnable that holds the settings for one toast and shows it when run. ToastUtils posts it to the
 * main looper so that callers on any thread can show a toast.
 */
package com.garmemex.app.basic.utils;

import android.content.Context;

class ShowToastTask implements java.lang.Runnable
{
    final Context context;
    final int duration;
    final int gravity;
    final java.lang.CharSequence message;
    final int xOffset;
    final int yOffset;

    ShowToastTask(Context context, CharSequence message, int duration, int gravity, int xOffset, int yOffset)
    {
        this.context = context;
        this.message = message;
        this.duration = duration;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void run()
    {
        // Toast.makeText needs a thread with a Looper, which is why this runs through a
        // main-thread Handler rather than directly on the caller's thread.
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, duration);
        // Gravity 0 keeps the toast's default placement, and the offsets are then ignored.
        // ToastUtils always passes 0 for all three values.
        if (gravity != 0)
            toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
