/*
 * Keeps the main poster photo as a bitmap and draws it stretched to the measured view size.
 * MotionKits sends gesture callbacks here: a scale gesture updates the photo state's transformer,
 * and when a gesture finishes autoFit scales the content to fill the view. Each change is reported
 * through PhotoCallback, which the editor turns into a redraw. setViewSize and setPhotoState must
 * both have run before draw shows anything.
 */
package com.prilanor.android.media.ui.modul.edit.poster.context;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.modul.edit.poster.config.PosterPhotoState;
import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.effect.draw.DrawHelper;

/**
 * describe ：大图编辑
 */
public class PosterMajorContext extends MotionEventCallback {

    /**
     * Set by setPhotoState; supplies the transformer that the gesture handlers change.
     */
    private PosterPhotoState photoState;
    private final Paint paint;

    /**
     * Recycled and replaced on each setPhotoState; draw skips it while it is null or recycled.
     */
    private Bitmap bitmap;

    //图片的尺寸区域
    private Rect bitmapRect = new Rect();
    private RectF contentRect = new RectF();
    private RectF boundsRect = new RectF();
    private Matrix matrix = new Matrix();
    /**
     * 视图区域
     */
    private RectF viewRect = new RectF();

    /**
     * A new animator is created on every successful autoFit.
     */
    private ValueAnimator animator;

    private PhotoCallback callback;
    private MotionKits motionKits;
    private int viewWidth;
    private int viewHeight;
    private boolean needsRedraw;
    private Logcat logger = Logcat.forObject(this);

    public PosterMajorContext(@NonNull Context context, @NonNull PhotoCallback callback) {
        this.paint = DrawHelper.createTextPaint();
        this.callback = callback;
        // Registering as both transform and motion listener is what delivers onScaled and onFinish
        // here.
        motionKits = new MotionKits(context, null);
        motionKits.setTransformListener(this);
        motionKits.setMotionListener(this);
    }

    @Override
    public void onTranslated(MotionEvent event, float dx, float dy) {

    }

    private void updateBitmapRect() {
        if (bitmap != null) {
            bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    private void autoFit() {
        Transformer transformer = photoState.getTransformer();
        float scale;
        // Fitting only happens when the content rectangle is non-empty and lies fully inside the
        // view.
        if (!contentRect.isEmpty() && viewRect.contains(contentRect)) {

            // The aspect ratios pick the limiting side. For content 400x200 (2.0) in a 1080x1920
            // view (0.5625), width limits, so scale = 1080/400 = 2.7.
            if (contentRect.width() * 1f / contentRect.height() > viewWidth * 1f / viewHeight) {
                scale = viewWidth * 1f / contentRect.width();
            } else {
                scale = viewHeight * 1f / contentRect.height();
            }
            // Animates from the smaller absolute current scale to the absolute scaled X factor
            // over 300 ms, once.
            animator = ValueAnimator.ofFloat(Math.min(Math.abs(transformer.getScaleX()), Math.abs(transformer.getScaleY())), Math.abs(transformer.getScaleX() * scale));

            animator.setRepeatCount(0);
            animator.setDuration(300);
            animator.start();
            // The transformer is scaled right away by the same factor, and then the editor is told
            // to redraw.
            transformer.scale(scale, scale);
            callback.onPhotoChanged();
        }
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent event) {
        autoFit();
        return false;
    }

    @Override
    public void onScaled(float dx, float dy, float touchX, float touchY) {
        Transformer transformer = photoState.getTransformer();
        // Scales around the touch point; if the content no longer covers the bounds, the
        // translation is zeroed by subtracting its current value.
        photoState.scaleBy(dx, dy, touchX, touchY);

        if (!contentRect.contains(boundsRect)) {
            transformer.translate(-transformer.getTranslateX(), -transformer.getTranslateY());
        }
        callback.onPhotoChanged();
    }

    /**
     * These stay -1 until the first draw and then hold the last stretch factors.
     */
    float scaleX = -1;
    float scaleY = -1;

    public synchronized void draw(@NonNull Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        int count = canvas.save();
        matrix.reset();


        // Clearing to transparent first removes the previous frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Transformer transformer = photoState.getTransformer();

        // The independent factors stretch the bitmap to exactly fill the view. For a 500x1000
        // bitmap in a 1000x1000 view, scaleX is 2 and scaleY is 1.
        scaleY = viewHeight * 1.0f / bitmap.getHeight();
        scaleX = viewWidth * 1.0f / bitmap.getWidth();

        canvas.scale(scaleX, scaleY);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        if (needsRedraw) {
            needsRedraw = false;
        }

        // Restoring keeps the stretch from affecting the stickers drawn after this.
        canvas.restoreToCount(count);
    }

    /**
     * 设置显示区域
     */
    public synchronized void setViewSize(int width, int height) {
        // Notifies only for a non-zero size that differs from the stored one, so repeated measures
        // of the same size stay silent.
        boolean notify = width != 0 && height != 0 && (width != viewWidth || height != viewHeight);
        viewWidth = width;
        viewHeight = height;
        viewRect.set(0, 0, width, height);
        if (notify) {
            callback.onPhotoChanged();
        }
        updateBitmapRect();
    }

    public void setPhotoState(@NonNull PosterPhotoState photoState, boolean needsDrawCache) {
        this.photoState = photoState;
        BitmapUtil.recycleBitmap(bitmap);
        // Renders the new state into a bitmap; bitmapRect is refreshed only once a view width is
        // known.
        bitmap = photoState.render(2);
        if (viewWidth != 0) {
            updateBitmapRect();
        }
    }

    public interface PhotoCallback {
        void onPhotoChanged();
    }

    public boolean handleTouch(@NonNull MotionEvent event) {
        return true;
    }
}
