/*
 * Gives a color's brightness as the HSV value, the largest RGB channel scaled to 0..1, so opaque
 * white gives 1 and black gives 0.
 */
package com.prilanor.android.system;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

public class ColorKits {

    @FloatRange(from = 0f, to = 1f)
    public static float getBrightness(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

}
