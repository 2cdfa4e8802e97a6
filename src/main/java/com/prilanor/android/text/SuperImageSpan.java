/*
 * Draws a bottom-aligned image span moved right by offsetX and vertically by half the font's
 * descent minus half its ascent.
 */
package com.prilanor.android.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Information：
 * 对标准的{@link ImageSpan}进行功能强化。<p>强化后，新增局部偏移参数，帮助处理图文混排复杂的位置可变化场景。</p>
 */
public class SuperImageSpan extends ImageSpan {

    /**
     * 图像在x轴上的偏移量
     */
    public int offsetX = 0;

    public SuperImageSpan(@NonNull Context context, @DrawableRes int imageRes) {
        super(context, imageRes, ALIGN_BOTTOM);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        canvas.save();

        // 按字体上升与下降高度之差向上偏移，使图像垂直居中
        float transY = -Math.abs(paint.ascent()) / 2 + Math.abs(paint.descent()) / 2;
        // With ascent -20 and descent 6, transY is -10 + 3 = -7, so the image moves up 7px; save
        // and restore keep the shift away from later drawing.
        canvas.translate(offsetX, transY);

        super.draw(canvas, text, start, end, x, top, y, bottom, paint);

        canvas.restore();
    }
}
