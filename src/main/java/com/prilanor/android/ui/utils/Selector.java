/*
 * Callback pair that callers invoke when a view becomes pressed and again when the press ends.
 */
package com.prilanor.android.ui.utils;

import android.view.View;

public interface Selector {
    void onPress(View target);
    
    void onRelease(View target);
}
