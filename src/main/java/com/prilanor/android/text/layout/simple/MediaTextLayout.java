/*
 * Non-instantiable class whose only code registers it with Logcat when the class loads.
 */
package com.prilanor.android.text.layout.simple;

import com.prilanor.android.logcat.Logcat;

public final class MediaTextLayout {
    static {
        Logcat.forClass(MediaTextLayout.class);
    }

    private MediaTextLayout() {
    }
}
