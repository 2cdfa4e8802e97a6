/*
 * Shows one photo in a view and lets the user pan, pinch-scale, rotate and mirror it, keeping the
 * result in the PhotoState's Transformer. setViewSize and setPhotoState decide how the bitmap fits
 * the view (fitRect). draw() applies the transform, paints the bitmap and leaves dstRect holding
 * where the photo lies on screen. The touch callbacks from MotionKits and the animated scale-back
 * read that last dstRect to keep the photo covering the view. Every change calls
 * PhotoCallback.onPhotoChanged so that the host redraws, which makes draw() the next step.
 */
package com.prilanor.android.media.ui.modul.mv;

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

import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.PointUtils;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.effect.draw.DrawHelper;

public class PhotoEditor extends MotionEventCallback {
    /**
     * Used for every drawBitmap call.
     */
    private final Paint paint = DrawHelper.createTextPaint();
    // 显示比例
    private Rect srcRect = new Rect();
    /**
     * Where the photo was last drawn, in view coordinates. The touch handlers read it, so it stays
     * one frame behind the transform.
     */
    private RectF dstRect = new RectF();
    // 自适应比例
    private RectF fitRect = new RectF();
    private Matrix matrix = new Matrix();

    // 校正边界
    private RectF boundsRect = new RectF();
    /**
     * The view bounds, from (0,0) to (viewWidth, viewHeight).
     */
    private RectF viewRect = new RectF();

    // 操控状态
    private MotionKits motionKits;
    private PhotoState photoState;
    private PhotoCallback photoCallback;
    private int viewWidth, viewHeight;
    /**
     * Set by rotate(). The next draw then clamps the position and checks the scale once, and
     * clears the flag.
     */
    private boolean needsRefit;

    // 边界动画效果
    private ValueAnimator scaleAnimator;
    /**
     * Owned here: setPhotoState recycles it before generating the next one.
     */
    private Bitmap bitmap;

    public PhotoEditor(@NonNull Context context, @NonNull PhotoCallback callback) {
        this.photoCallback = callback;
        motionKits = new MotionKits(context, null);
        motionKits.setTransformListener(this);
        motionKits.setMotionListener(this);
    }

    private void updateFitRect() {
        // Without a bitmap, fitRect keeps its previous value.
        if (null == bitmap) return;

        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The fit mode comes from the PhotoState. Fit-center uses PointUtils.cropSizeCenter; the
        // other mode uses PointUtils.fitSizeInside.
        if (photoState.isFitCenter()) {
            PointUtils.cropSizeCenter(new Size2D(srcRect), new Size2D(viewWidth, viewHeight), fitRect);
        } else {
            PointUtils.fitSizeInside(new Size2D(srcRect), new Size2D(viewWidth, viewHeight), fitRect);
        }
    }

    private void animateScaleBack() {
        float targetScaleX, scale;
        Transformer transformer = photoState.getTransformer();
        float sx = Math.abs(transformer.getScaleX());
        float sy = Math.abs(transformer.getScaleY());

        // Acts only when the photo lies wholly inside the view. The scale factor makes it reach
        // the view on the side that limits it. For example, a 1000x1000 view and a 500x250 dstRect
        // give an image ratio of 2, above the view ratio of 1, so scale = 1000/500 = 2 and the
        // photo becomes 1000x500.
        if (viewRect.contains(dstRect)) {
            float imgRatio = 1.0f * dstRect.width() / dstRect.height();
            float viewRatio = 1.0f * viewWidth / viewHeight;
            if (imgRatio > viewRatio) {
                scale = viewWidth * 1.0f / dstRect.width();
            } else {
                scale = viewHeight * 1.0f / dstRect.height();
            }
            targetScaleX = Math.abs(transformer.getScaleX() * scale);

            // The transformer takes the new scale at once. The animator only supplies the size
            // that draw() shows, from the smaller current scale magnitude to the target, over 300
            // ms.
            scaleAnimator = ValueAnimator.ofFloat(Math.min(sx, sy), targetScaleX);
            scaleAnimator.setRepeatCount(0);
            scaleAnimator.setDuration(300);
            scaleAnimator.start();

            transformer.scale(scale, scale);
            photoCallback.onPhotoChanged();
        }
    }

    /**
     * 约束拖动
     */
    private void clampTranslate(float deltaX, float deltaY) {
        // The bounds are the part of the view the photo covered before the move. A move is cut
        // back until the photo covers that part again. For example, if boundsRect.left is 0 and
        // the move puts dstRect.left at 30, deltaX shrinks by 30.
        PointUtils.intersectRect(viewRect, dstRect, boundsRect);
        // dstRect is moved by the uncorrected delta. The next draw recomputes it from the
        // transform.
        dstRect.offset(deltaX, deltaY);

        if (!dstRect.contains(boundsRect)) {
            if (dstRect.left > boundsRect.left) {
                deltaX -= dstRect.left - boundsRect.left;
            } else if (dstRect.right < boundsRect.right) {
                deltaX -= dstRect.right - boundsRect.right;
            }

            if (dstRect.top > boundsRect.top) {
                deltaY -= dstRect.top - boundsRect.top;
            } else if (dstRect.bottom < boundsRect.bottom) {
                deltaY -= dstRect.bottom - boundsRect.bottom;
            }
        }

        photoState.transformTranslate(deltaX, deltaY);
        photoCallback.onPhotoChanged();
    }

    public void draw(@NonNull Canvas canvas) {
        if (null != bitmap &&
                !bitmap.isRecycled()) {
            // Saved here and restored at the end, so the translate, rotate and mirror applied
            // below do not leak to later drawing on the canvas.
            int backId = canvas.save();

            matrix.reset();
            // Clears the whole canvas to transparent before every frame.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Transformer transformer = photoState.getTransformer();

            canvas.translate(transformer.getTranslateX(), transformer.getTranslateY());
            canvas.rotate(transformer.getRawRotation(), transformer.getPivotX(), transformer.getPivotY());
            // The canvas takes only the sign of each scale, so it carries the mirroring. The
            // magnitude goes into the matrix, which maps fitRect to the drawn rectangle.
            canvas.scale(Math.signum(transformer.getScaleX()), Math.signum(transformer.getScaleY()),
                    transformer.getPivotX(), transformer.getPivotY());

            // 用户缩放
            if (scaleAnimator != null && scaleAnimator.isRunning()) {
                // While the scale-back animation runs, its value replaces the transformer's scale.
                // onPhotoChanged then keeps asking for new frames until the animation ends.
                matrix.postScale(Math.signum(transformer.getScaleX()) * (float) scaleAnimator.getAnimatedValue(),
                        Math.signum(transformer.getScaleY()) * (float) scaleAnimator.getAnimatedValue(),
                        transformer.getPivotX(), transformer.getPivotY());
                photoCallback.onPhotoChanged();
            } else {
                matrix.postScale(transformer.getScaleX(), transformer.getScaleY(),
                        transformer.getPivotX(), transformer.getPivotY());
            }

            matrix.mapRect(dstRect, fitRect);
            canvas.drawBitmap(bitmap, srcRect, this.dstRect, paint);


            // After drawing, rotation and translation are added to the matrix, so dstRect is
            // remapped into view coordinates for the touch handlers.
            matrix.postRotate(transformer.getRawRotation(), transformer.getPivotX(), transformer.getPivotY());
            matrix.postTranslate(transformer.getTranslateX(), transformer.getTranslateY());
            matrix.mapRect(dstRect, fitRect);

            if (needsRefit) {
                clampTranslate(0, 0);
                animateScaleBack();
                needsRefit = false;
                photoCallback.onPhotoChanged();
            }

            canvas.restoreToCount(backId);
        }
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        viewRect.set(0, 0, width, height);
        updateFitRect();
    }

    public boolean handleTouch(@NonNull MotionEvent event) {
        motionKits.onTouchEvent(event, false);
        return true;
    }

    public void setPhotoState(@NonNull PhotoState photoState) {
        this.photoState = photoState;
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        this.bitmap = photoState.generate(2);
        // Until setViewSize has given a width, fitRect is not computed; setViewSize computes it
        // later.
        if (viewWidth != 0) {
            updateFitRect();
        }
    }

    public void flipHorizontal() {
        // Mirrors around the current pivot by negating the horizontal scale.
        photoState.transformScale(-1, 1,
                photoState.getTransformer().getPivotX(),
                photoState.getTransformer().getPivotY());
        photoCallback.onPhotoChanged();
    }

    public void rotate(float degree) {
        Transformer transformer = photoState.getTransformer();
        photoState.transformRotate(degree);
        // Rotation also moves the photo back to zero translation and flags a refit for the next
        // draw.
        photoState.transformTranslate(-transformer.getTranslateX(), -transformer.getTranslateY());
        needsRefit = true;
        photoCallback.onPhotoChanged();
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent e) {
        animateScaleBack();
        // Each gesture end runs the scale-back check. Returning false leaves the result to
        // MotionKits.
        return false;
    }

    @Override
    public void onScaled(float factorX, float factorY, float pivotX, float pivotY) {
        Transformer transformer = photoState.getTransformer();
        photoState.transformScale(factorX, factorY, pivotX, pivotY);

        // dstRect is the rectangle from the last draw. If it no longer contains fitRect, the photo
        // is moved back to zero translation.
        if (!dstRect.contains(fitRect)) {
            transformer.translate(-transformer.getTranslateX(), -transformer.getTranslateY());
        }
        photoCallback.onPhotoChanged();
    }

    @Override
    public void onTranslated(MotionEvent e, float deltaX, float deltaY) {
        clampTranslate(deltaX, deltaY);
    }

    public interface PhotoCallback {

        void onPhotoChanged();
    }
}
