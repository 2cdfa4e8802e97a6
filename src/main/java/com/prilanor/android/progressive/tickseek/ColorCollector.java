/*
 * Callback that receives an array of color ints and returns a boolean.
 */
package com.prilanor.android.progressive.tickseek;

import androidx.annotation.ColorInt;

public interface ColorCollector {
    boolean collect(@ColorInt int[] colors);
}
