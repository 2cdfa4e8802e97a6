/*
 * Drives the on-screen preview of one WaterMDHolder and turns touch gestures into edits of it.
 * Touch events pass through dispatchTouch to MotionKits, which calls onTranslated, onScaled,
 * onRotated and onFinish on this object; each converts view pixels to template units, posts the
 * change to the holder's user matrix and transformer, and notifies RenderCallback. draw scales the
 * canvas from template size to view size and lets the holder draw its preview. setViewSize has to
 * run before gestures so the conversion factors stay finite.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark.context;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

public final class WaterMDRender extends MotionEventCallback {
    private final Context context;
    private final RenderCallback callback;
    private MotionKits motionKits;
    private int viewWidth, viewHeight;
    private WaterMDHolder holder;

    /**
     * onRefresh asks for a redraw; onEdited gets true during a gesture and false once it ends.
     */
    public interface RenderCallback {
        void onRefresh();
        void onEdited(boolean immediate);
    }

    public WaterMDRender(@NonNull Context context, @NonNull RenderCallback callback) {
        Logcat.forObject(this);
        this.context = context;
        this.callback = callback;
        // This object is both motion and transform listener, so all gesture callbacks arrive here.
        motionKits = new MotionKits(context, this);
        motionKits.setMotionListener(this);
        motionKits.setTransformListener(this);
    }

    /**
     * Requires a holder set through setHolder first.
     */
    public String export() {
        return holder.exportImage(context);
    }

    public void draw(@NonNull Canvas canvas) {
        if (holder == null)
            return;
        int count = canvas.save();
        // Maps template units to view pixels: a template 540 wide in a 1080-pixel view gives 2.0.
        float scaleX = viewWidth * 1.0f / holder.getWidth();
        float scaleY = viewHeight * 1.0f / holder.getHeight();
        canvas.scale(scaleX, scaleY);
        holder.drawPreview(context, canvas);
        canvas.restoreToCount(count);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public boolean dispatchTouch(@NonNull MotionEvent event) {
        // Always reports the event as consumed.
        motionKits.onTouchEvent(event, false);
        return true;
    }

    public boolean setHolder(@NonNull WaterMDHolder holder) {
        this.holder = holder;
        callback.onRefresh();
        return true;
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent event) {
        callback.onEdited(false);
        callback.onRefresh();
        return true;
    }

    @Override
    public void onRotated(float angle, float dstX, float dstY) {
        if (holder != null) {
            // Converts view pixels to template units: a source 540 wide in a 1080-pixel view gives
            // 0.5, so a 100-pixel offset becomes 50.
            dstX = dstX * (holder.getSource().getWidth() * 1.0f / viewWidth);
            dstY = dstY * (holder.getSource().getHeight() * 1.0f / viewHeight);
            holder.getUserMatrix().postRotate(angle, dstX, dstY);
            holder.getTransformer().addRotation(angle);
            callback.onEdited(true);
            callback.onRefresh();
        }
    }

    @Override
    public void onScaled(float scaleX, float scaleY, float pivotX, float pivotY) {
        if (holder != null) {
            pivotX = pivotX * (holder.getSource().getWidth() * 1.0f / viewWidth);
            pivotY = pivotY * (holder.getSource().getHeight() * 1.0f / viewHeight);
            // Scale factors are ratios and need no conversion; only the pivot is converted.
            holder.getUserMatrix().postScale(scaleX, scaleY, pivotX, pivotY);
            holder.getTransformer().scale(scaleX, scaleY);
            callback.onEdited(true);
            callback.onRefresh();
        }
    }

    @Override
    public void onTranslated(MotionEvent event, float dx, float dy) {
        if (holder != null) {
            dx = dx * (holder.getSource().getWidth() * 1.0f / viewWidth);
            dy = dy * (holder.getSource().getHeight() * 1.0f / viewHeight);
            holder.getUserMatrix().postTranslate(dx, dy);
            holder.getTransformer().translate(dx, dy);
            callback.onEdited(true);
            callback.onRefresh();
        }
    }
}
