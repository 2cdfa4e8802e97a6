/*
 * Loading this class creates a logger and a weak map and keeps neither.
 */
package com.prilanor.android.system;

import com.prilanor.android.logcat.Logcat;

import java.util.WeakHashMap;

public class Debug {

    static {
        Logcat.forClass(Debug.class);
        new WeakHashMap<>();
    }
}
