/*
 * Draws a tap-to-focus indicator as a callback on a PanelView. Touches go to MotionKits, and a
 * clean tap reaches InternalMotionListener, which centres the icon through showFocus and reports
 * the point to FocuserCallback. attachPanel must run first, because showFocus and draw call
 * panel.postInvalidate. While focusing, scaleAnimator pulses the icon and draw keeps requesting
 * frames. resetFocus, called with the focus outcome or by the five-second timeout, stops the
 * animators and lets draw show a bright or dim icon for 500 ms before drawing stops.
 */
package com.prilanor.android.media.ui.modul.shoot;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;
import selnelio.medialib.effect.draw.DrawHelper;

/**
 * @含义: 聚焦绘制器
 */
public final class Focuser implements PanelView.PanelCallback {

    /**
     * Main-looper handler, so the focus timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Context appContext;
    private final Paint paint;
    private final MotionKits motionKits;
    private final Bitmap focusBitmap, dimBitmap, brightBitmap;
    private final FocuserCallback callback;
    private Rect bitmapBounds;
    private RectF focusRect;
    private PanelView panel;

    private float touchX, touchY;
    private boolean brightMode;
    private long expireTime;
    private boolean enabled;
    private ValueAnimator scaleAnimator, rotateAnimator;

    public Focuser(@NonNull Context appContext, @NonNull FocuserCallback callback) {
        this.appContext = appContext.getApplicationContext();
        this.callback = callback;

        this.paint = DrawHelper.createTextPaint();
        this.bitmapBounds = new Rect();
        this.focusRect = new RectF();
        this.brightMode = true;
        this.enabled = true;
        this.motionKits = new MotionKits(this.appContext, new InternalMotionListener());

        this.focusBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.media_focus_icon);
        this.dimBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.media_focus_icon);
        this.brightBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.media_focus_icon);

        // The source rect covers the whole bitmap and focusRect starts at the same size, so the
        // icon is drawn at native size before canvas scaling.
        this.bitmapBounds.set(0, 0, focusBitmap.getWidth(), focusBitmap.getHeight());
        this.focusRect.set(bitmapBounds);

        scaleAnimator = ValueAnimator.ofFloat(0.85F, 0.95f);
        scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        // With infinite repeats the animators never end by themselves; only resetFocus cancels
        // them. That makes scaleAnimator.isRunning() the focus-pending signal tested by draw and
        // the timeout.
        scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimator.setDuration(300);

        rotateAnimator = ValueAnimator.ofInt(0, 0);
        rotateAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setDuration(1500);
    }

    public void attachPanel(@NonNull PanelView panel) {
        this.panel = panel;
        this.panel.addCallback(this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Example: resetFocus(true) at time t shows the bright icon at 0.85 scale until t + 500 ms,
     * after which draw renders nothing.
     */
    public void resetFocus(boolean success) {
        this.brightMode = success;
        this.expireTime = System.currentTimeMillis() + 500;
        scaleAnimator.cancel();
        rotateAnimator.cancel();
    }

    public void showFocus(float x, float y) {
        if (!enabled) return;
        this.touchX = x;
        this.touchY = y;
        // Centres the rect on the tap: with a 100x100 icon, a tap at (300, 400) puts its top-left
        // at (250, 350).
        focusRect.offsetTo(touchX - focusRect.width() / 2, touchY - focusRect.height() / 2);
        this.brightMode = false;
        scaleAnimator.start();
        rotateAnimator.start();
        panel.postInvalidate();

        // Clears the timeout left by an earlier tap, so only the latest one can fire.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scaleAnimator.isRunning()) {
                    resetFocus(false);
                }
            }
        }, 5000);
    }

    @Override
    public void onMeasured(int w, int h) {

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!enabled) return;

        // Saving and restoring keeps this rotation and scaling from affecting whatever the panel
        // draws after this callback.
        final int saveCount = canvas.save();

        if (scaleAnimator.isRunning()) {
            float scale = (float) scaleAnimator.getAnimatedValue();
            int rotation = (int) rotateAnimator.getAnimatedValue();
            canvas.rotate(rotation, touchX, touchY);
            canvas.scale(scale, scale, touchX, touchY);
            canvas.drawBitmap(focusBitmap, bitmapBounds, focusRect, paint);
            panel.postInvalidate();
        } else if (System.currentTimeMillis() < expireTime) {
            canvas.scale(0.85f, 0.85f, touchX, touchY);
            canvas.drawBitmap(brightMode ? brightBitmap : dimBitmap, bitmapBounds, focusRect, paint);
            // Each frame requests the next. Once the 500 ms window passes, no invalidate is posted
            // and redrawing stops.
            panel.postInvalidate();
        } else {
            brightMode = false;
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        motionKits.onTouchEvent(event, false);
        return false;
    }

    private class InternalMotionListener extends MotionEventCallback {
        @Override
        public boolean onClick(MotionEvent event, boolean movedHorizontal, boolean movedVertical) {
            // A touch that moved in either direction counts as a drag, not a focus tap, yet is
            // still reported as handled.
            if (!enabled || movedHorizontal || movedVertical) return true;
            showFocus(event.getX(), event.getY());
            callback.onFocusPoint(event.getX(), event.getY());
            return true;
        }
    }

    public interface FocuserCallback {
        void onFocusPoint(float x, float y);
    }
}
