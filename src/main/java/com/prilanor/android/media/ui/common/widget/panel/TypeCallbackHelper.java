/*
 * Returns type 0 for any callback without reading it.
 */
package com.prilanor.android.media.ui.common.widget.panel;

public final class TypeCallbackHelper {
    public static int defaultType(MediaTypePanel.TypeCallback callback) {
        return 0;
    }
}
