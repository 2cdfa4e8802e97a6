/*
 * Sets up two paints when constructed: an anti-aliased black text paint sized to 18dp converted to
 * pixels, and a white background paint.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark.context;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.selnelio.tools.ScreenUtils;

public final class Timer {
    private Paint textPaint, backgroundPaint;

    public Timer(@NonNull Context context) {
        new RectF();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xff000000);
        ScreenUtils.dpToPx(context, 18.0f);
        ScreenUtils.dpToPx(context, 18.0f);
        textPaint.setTextSize(ScreenUtils.dpToPx(context, 18.0f));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xffffffff);
        // Alpha 0xb2 is 178 of 255, about 70% opaque; it replaces the full alpha that setColor
        // gave.
        backgroundPaint.setAlpha(0xb2);
    }

    public void updateTime(long current, long total) {

    }
}
