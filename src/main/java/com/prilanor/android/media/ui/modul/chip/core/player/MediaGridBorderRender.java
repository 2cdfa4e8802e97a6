/*
 * Draws a grid's border either as an animated dashed path or as a solid one, and draw prefers the
 * dashed path when both are set. The dash animation works by posting frameTicker on the attached
 * view every 30 ms, so attachView must come before the setters for anything to animate or redraw.
 */
package com.prilanor.android.media.ui.modul.chip.core.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.venus.helper.Hand;

/**
 * 格子边框绘制
 */
public class MediaGridBorderRender {

    private float dashPhase;
    private Paint paint;
    private Path dashedPath;
    private Path solidPath;
    private View view;
    private PathEffect dashEffect;

    public MediaGridBorderRender(Context context) {
        paint = Hand.newPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(context, 2.0f));
        paint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
    }

    private void advanceDash() {
        // Advances 3 per tick and wraps at 30, the length of one 15-on and 15-off cycle, e.g. 27
        // becomes 0, so the phase never grows without bound.
        dashPhase = (dashPhase + 3f) % 30f;
        if (view != null) {
            view.invalidate();
            view.postDelayed(frameTicker, 30);
        }
    }

    private final Runnable frameTicker = this::advanceDash;

    public void reset() {
        this.solidPath = null;
        this.dashedPath = null;
        if (null != view) {
            view.invalidate();
            view.removeCallbacks(frameTicker);
        }
    }

    public void draw(@NonNull Canvas canvas) {
        if (dashedPath != null) {
            // A new effect is built on every draw because a DashPathEffect keeps the phase it was
            // created with.
            dashEffect = new DashPathEffect(new float[]{15f, 15f}, dashPhase);
            paint.setPathEffect(dashEffect);
            canvas.drawPath(dashedPath, paint);
        } else if (solidPath != null) {
            paint.setPathEffect(null);
            canvas.drawPath(solidPath, paint);
        }
    }

    public void setSolidPath(Path solidPath) {
        // dashedPath is not cleared here, so the solid path is drawn only once dashedPath is null,
        // as after reset.
        this.solidPath = solidPath;
        if (null != view) {
            view.invalidate();
            view.removeCallbacks(frameTicker);
        }
    }

    public void setDashedPath(Path dashedPath) {
        this.dashPhase = 0;
        this.dashedPath = dashedPath;
        if (null != view) {
            view.invalidate();
            // Pending ticks are removed before posting, so repeated calls never run two tickers at
            // once.
            view.removeCallbacks(frameTicker);
            view.postDelayed(frameTicker, 30);
        }
    }

    public void attachView(View view) {
        this.view = view;
    }
}
