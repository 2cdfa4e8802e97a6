/*
 * Provides geometry helpers for text baselines and for placing a source rectangle inside a bound.
 */
package com.prilanor.android.glide;

import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.NonNull;

class Helper {

    /**
     * Adding this to a vertical center gives the baseline that centers the glyph box; for example,
     * ascent -20 and descent 6 give 7.
     */
    static float getTextCenterOffset(@NonNull Paint paint) {
        return Math.abs(paint.ascent()) / 2 - Math.abs(paint.descent()) / 2;
    }

    /**
     * Fits src's aspect ratio entirely inside bound, spanning its full width or height, with
     * coordinates from 0,0 rather than bound's origin. Example: src 200x100 in bound 100x100 gives
     * (0, 25, 100, 75).
     */
    static RectF centerCrop(@NonNull RectF src, @NonNull RectF bound, RectF dst) {
        dst = null == dst ? new RectF() : dst;

        float dstRawWidth = bound.width();
        float dstRawHeight = bound.height();

        float srcRatio = src.width() / src.height();
        float dstRatio = dstRawWidth / dstRawHeight;
        if (srcRatio > dstRatio) {
            float offsetY = (dstRawHeight - 1f * dstRawWidth / srcRatio) / 2f;
            dst.set(0, offsetY, dstRawWidth, dstRawHeight - offsetY);
        } else {
            float offsetX = (dstRawWidth - 1f * dstRawHeight * srcRatio) / 2f;
            dst.set(offsetX, 0, dstRawWidth - offsetX, dstRawHeight);
        }
        return dst;
    }

    /**
     * A src strictly smaller than bound in both dimensions keeps its size and is centered; for
     * example, 40x20 in 100x100 gives (30, 40, 70, 60). Otherwise it is scaled through centerCrop.
     */
    static RectF centerInside(@NonNull RectF src, @NonNull RectF bound, RectF dst) {
        dst = null == dst ? new RectF() : dst;

        if (src.width() >= bound.width() || src.height() >= bound.height()) {
            return centerCrop(src, bound, dst);
        } else {
            float offsetX = (bound.width() - src.width()) / 2f;
            float offsetY = (bound.height() - src.height()) / 2f;
            dst.set(offsetX, offsetY, offsetX + src.width(), offsetY + src.height());
        }
        return dst;
    }
}
