/*
 * Of all the constructor arguments, it only queries the paint's text size, so a null paint throws.
 */
package com.prilanor.android.text.layout.simple;

import android.text.TextPaint;

import com.prilanor.android.data.Size2D;

public class TextLayoutParams {

    public TextLayoutParams(CharSequence text, Size2D maxSize, TextPaint paint, int spacing, int maxLines,
                            float lineExtra, boolean extraSpace, boolean maxLine, boolean multi, boolean ellipsize) {

        paint.getTextSize();
    }
}
