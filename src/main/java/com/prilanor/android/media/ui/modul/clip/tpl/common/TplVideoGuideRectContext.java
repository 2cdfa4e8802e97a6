/*
 * Draws a dashed guide rectangle that is a centered, scaled copy of a frame, optionally remapped
 * through an animation matrix, and fades it in and out on demand. updateRect computes the scaled
 * rect, applyMatrix derives the drawn rect from it, and draw paints that rect with the current
 * alpha. The alpha starts at 0, so nothing shows until startAnimation runs; each animated frame
 * stores the new alpha and asks the callback to redraw.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.common;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;

import selnelio.medialib.R;
import selnelio.medialib.tpl.TplHelper;

public class TplVideoGuideRectContext {

    private final Paint paint = TplHelper.createPaint();
    /**
     * Dashes and gaps of 10 px each, with a phase of 1.
     */
    private final PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 1);

    private final RectF frameRect = new RectF();
    private final RectF scaledRect = new RectF();
    private final RectF displayRect = new RectF();
    private int alpha;
    private TplVideoGuideRectCallback callback;

    public interface TplVideoGuideRectCallback {
        void onAlphaChanged();
    }

    public TplVideoGuideRectContext(TplVideoGuideRectCallback callback) {
        this.callback = callback;
        paint.setColor(MediaActionContext.getCurrentActivity().getAppColor(R.color.app_main_color));
        paint.setPathEffect(dashEffect);
    }

    private void onAlphaAnimated(ValueAnimator animation) {
        this.alpha = (int) animation.getAnimatedValue();
        if (callback != null) callback.onAlphaChanged();
    }

    public RectF getScaledRect() {
        return scaledRect;
    }

    public void draw(Canvas canvas) {
        int saved = canvas.save();
        paint.setAlpha(alpha);
        canvas.drawRect(displayRect, paint);
        canvas.restoreToCount(saved);
    }

    public void updateRect(float scale, int left, int top, int width, int height) {
        frameRect.set(left, top, left + width, top + height);
        float scaleW = width * scale;
        // The leftover space is truncated to whole pixels before halving, so centering is to the
        // pixel: width 1000 at scale 0.8 gives scaleW 800 and offsetX 100.
        float offsetX = ((int) (width - scaleW)) / 2;
        float scaleH = height * scale;
        float offsetY = ((int) (height - scaleH)) / 2;
        scaledRect.set(left + offsetX, top + offsetY, left + offsetX + scaleW, top + offsetY + scaleH);
        // Resets the drawn rect to the unmapped one; a later applyMatrix call remaps it.
        displayRect.set(scaledRect);
    }

    public void startAnimation() {
        // Alpha ramps 0 to 255 and back to 0 over 750 ms, played twice after a 500 ms delay, so
        // the guide blinks twice and ends invisible.
        ValueAnimator animator = ValueAnimator.ofInt(0, 255, 0);
        animator.setDuration(750);
        animator.setRepeatCount(1);
        animator.setStartDelay(500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this::onAlphaAnimated);
        animator.start();
    }

    public void applyMatrix(Matrix animMatrix) {
        animMatrix.mapRect(displayRect, scaledRect);
    }
}
