/*
 * Places a rect with driver's size centered inside sample and writes the resulting integer bounds
 * into output.
 */
package com.prilanor.android.media.thumb.util;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Function：计算视频缩略图实际产出大小工具
 */
public class ThumbUtil {

    /**
     * 内适应
     * @param sample 合适的图片大小
     * @param driver 实际产出图片大小
     * @param output 存储输出结果
     */
    public static void centerRect (@NonNull Rect sample, @NonNull RectF driver, @NonNull Rect output) {

        int aTop = sample.height();
        int aLeft = sample.width();
        float cTop = driver.height();
        float cLeft = driver.width();

        // The cast applies before halving, so offsets are truncated: sample (0,0,100,200) and
        // driver 100x50 give sy = 75, sx = 0 and output (0,75,100,125).
        int sy = (int)(aTop - cTop) / 2;
        int sx = (int)(aLeft - cLeft) / 2;

        final int top = sample.top + sy, left = sample.left + sx;
        output.set(left, top, (int)(left + driver.width()), (int)(top + driver.height()));
    }
}
