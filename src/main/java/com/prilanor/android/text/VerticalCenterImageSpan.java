/*
 * Image span that centres its drawable vertically in the line and shifts it right by xOffset.
 */
package com.prilanor.android.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticalCenterImageSpan extends ImageSpan {

    private int xOffset;

    public VerticalCenterImageSpan(@NonNull Context context, int drawableRes, int xOffset) {
        super(context, drawableRes);
        this.xOffset = xOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres the bounds height between top and bottom: top 0, bottom 60 and drawable bottom
        // 40 give 10.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x + xOffset, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            int textHeight = fmi.bottom - fmi.top;
            int re = (rect.bottom - rect.top) / 2;
            int re1 = textHeight / 4;

            // Spreads a quarter of the text height either side of the image midpoint: an image 40
            // high with text 48 high gives ascent -32 and descent 8.
            int top = re - re1;
            int bottom = re + re1;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The advance is the right edge of the bounds; xOffset is not added.
        return rect.right;
    }
}
