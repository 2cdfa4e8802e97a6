/*
 * Geometry helpers for drawing. One computes a vertical offset that centres text, and two place a
 * content rectangle inside an area, either centred at natural size or scaled to fit with its
 * aspect ratio kept. The placement methods fill the given RectF, or a new one when it is null.
 */
package com.prilanor.android.view.common;

import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

class Helper {
    /**
     * 获取文本居中的垂直位移
     * 
     * @param paint target
     * @return 居中时的垂直偏移量
     */
    static float getTextCenterOffset(@NonNull Paint paint) {
        // Ascent is negative and descent positive; ascent -28 and descent 7 give 14 - 3.5 = 10.5.
        return (Math.abs(paint.ascent()) / 2 - Math.abs(paint.descent()) / 2);
    }
    
    static RectF centerOrFit(@NonNull RectF bounds, @NonNull RectF area, RectF outRect) {
        if (outRect == null) outRect = new RectF();
        // Content that reaches the area in either dimension is scaled; otherwise it keeps its
        // size. Results are relative to the area's own top-left, not to area.left or area.top.
        if (bounds.width() >= area.width() || bounds.height() >= area.height()) {
            return fitInside(bounds, area, outRect);
        } else {
            // For example, 100x50 content in a 300x200 area gives left 100 and top 75.
            float left = (area.width() - bounds.width()) / 2;
            float top = (area.height() - bounds.height()) / 2;
            outRect.set(left, top, left + bounds.width(), top + bounds.height());
            return outRect;
        }
    }
    
    static RectF fitInside(@NonNull RectF view, @NonNull RectF area, RectF outRect) {
        if (outRect == null) outRect = new RectF();
        
        final float w1 = area.width();
        final float h1 = area.height();
        // Compares aspect ratios; a 400x200 view (2.0) in a 300x300 area (1.0) fills the width
        // with offset (300 - 150) / 2 = 75, giving (0, 75, 300, 225).
        float scale = (view.width() / view.height());
        float scg = w1 / h1;
        
        if (scale > scg) { // 固定宽度填充
            float offset = (h1 - 1.0f * w1 / scale) / 2;
            outRect.set(0, offset, w1, h1 - offset);
        } else { // 固定高度填充
            float offset = (w1 - 1.0f * h1 * scale) / 2;
            outRect.set(offset, 0, w1 - offset, h1);
        }
        return outRect;
    }
}
