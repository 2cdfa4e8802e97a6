/*
 * Non-instantiable class that calls Logcat.forClass with itself when loaded.
 */
package com.prilanor.android.text.layout.simple;

import com.prilanor.android.logcat.Logcat;

public final class TextLayoutKits {

    private TextLayoutKits() {
    }

    static {
        Logcat.forClass(TextLayoutKits.class);
    }
}
