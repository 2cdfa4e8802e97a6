/*
 * Holds one Handler bound to the main looper, shared statically.
 */
package com.prilanor.android.media.ui.modul.tpl.gif;

import android.os.Handler;
import android.os.Looper;

public class GifMakerHelper {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
}
