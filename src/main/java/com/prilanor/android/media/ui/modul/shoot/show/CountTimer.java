/*
 * Holds the drawing setup for a countdown label, a white text paint centered on its x coordinate
 * at 30 dp, plus a callback supplied by the caller.
 */
package com.prilanor.android.media.ui.modul.shoot.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.effect.draw.DrawHelper;

public final class CountTimer {
    
    private Paint paint;
    
    private CountTimerCallback callback;
    
    CountTimer(@NonNull Context context, CountTimerCallback callback) {
        paint = DrawHelper.createTextPaint();
        this.callback = callback;
        paint.setColor(Color.WHITE);
        // With CENTER alignment, the x given to drawText marks the middle of the text rather than
        // its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        
        paint.setTextSize(ScreenUtils.dpToPx(context, 30.0F));
    }
    
    public interface CountTimerCallback {
    
    }
}
