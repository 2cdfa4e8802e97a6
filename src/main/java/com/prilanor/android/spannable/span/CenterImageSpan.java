/*
 * Image span that draws its drawable centred on the text line instead of sitting on the baseline.
 */
package com.prilanor.android.spannable.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // The drawable's top is the line centre, y + (ascent + descent) / 2, minus half its
        // height: ascent -40, descent 10, y 100 and bounds bottom 30 give 100 - 15 - 15 = 70.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // center the drawable vertically on the text line
        int transY = y + (fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
