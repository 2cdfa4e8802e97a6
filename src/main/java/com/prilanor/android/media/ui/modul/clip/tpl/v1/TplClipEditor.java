/*
 * Draws the template layer's cover over the preview and turns touch gestures into scale and
 * translate callbacks in layer units. MotionKits delivers gestures to the on* overrides, which
 * forward them through EditorCallback and ask for a redraw. drawContent scales the canvas by
 * viewWidth over the layer width, dims the cover while dragging, and then draws the guide
 * rectangle unscaled. bindLayer and setSize must both run before drawing, since both values are
 * used in the scale.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.clip.tpl.common.TplVideoGuideRectContext;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.tpl.v1.TplLayerHolder;

final class TplClipEditor extends MotionEventCallback implements TplVideoGuideRectContext.TplVideoGuideRectCallback {

    interface EditorCallback {
        void onScaleChanged(float scaleX, float scaleY, float pivotX, float pivotY);

        void onTranslateChanged(float deltaX, float deltaY);

        void onEditorChanged();
    }

    private TextPaint textPaint = new TextPaint();

    private TplLayerHolder layerHolder;

    private EditorCallback callback;

    private TplVideoGuideRectContext guideContext;

    private MotionKits motionKits;

    private Rect bitmapRect = new Rect();

    private int viewWidth;

    private RectF viewRect = new RectF();

    private Bitmap guideBitmap;

    private boolean dragging;

    TplClipEditor(@NonNull Context context, @NonNull EditorCallback callback) {
        this.callback = callback;
        this.motionKits = new MotionKits(context, this);
        this.motionKits.setMotionListener(this);
        this.motionKits.setTransformListener(this);
        textPaint.setAntiAlias(true);

        // 布局边框
        guideContext = new TplVideoGuideRectContext(this);
    }

    void drawContent(@NonNull Canvas canvas) {
        int count = canvas.save();
        // Scaling is uniform and width-based: a 1080 px view over a 540 unit layer gives 2. save
        // and restoreToCount keep the guide drawing below out of this scale.
        canvas.scale(viewWidth * 1.0f / layerHolder.getWidth(), viewWidth * 1.0f / layerHolder.getWidth());

        if (guideBitmap != null) {
            bitmapRect.set(0, 0, guideBitmap.getWidth(), guideBitmap.getHeight());
            viewRect.set(0, 0, layerHolder.getWidth(), layerHolder.getHeight());
            // While dragging the cover is drawn at 0.55 alpha, which is 140 after the int cast. It
            // is reset to 255 afterwards because the paint is reused.
            textPaint.setAlpha((int) ((dragging ? 0.55f : 1.0f) * 255));
            canvas.drawBitmap(guideBitmap, bitmapRect, viewRect, textPaint);
            textPaint.setAlpha(255);
        }
        canvas.restoreToCount(count);

        guideContext.draw(canvas);
    }

    void setSize(int width, int height) {
        // The height is ignored because the scale depends only on the width.
        this.viewWidth = width;
    }

    boolean dispatchTouch(@NonNull MotionEvent event) {
        // Always reports the event as handled, so the view keeps receiving the rest of the
        // gesture.
        motionKits.onTouchEvent(event, false);
        return true;
    }

    boolean bindLayer(@NonNull TplLayerHolder layerHolder) {
        this.layerHolder = layerHolder;
        // The cover is loaded once per bind, followed by a redraw request; the result is always
        // true.
        guideBitmap = layerHolder.loadCover();
        callback.onEditorChanged();
        return true;
    }

    void onPlaybackChanged(boolean playing) {
        callback.onEditorChanged();
    }

    @Override
    public void onAlphaChanged() {
        callback.onEditorChanged();
    }

    public void resetGuide() {
        guideContext.startAnimation();
    }

    @Override
    public void onScaled(float scaleX, float scaleY, float pivotX, float pivotY) {
        callback.onScaleChanged(scaleX, scaleY, pivotX, pivotY);
    }

    @Override
    public boolean onClick(MotionEvent motionEvent, boolean isSequence, boolean isExtra) {
        return true;
    }

    @Override
    public void onTranslated(MotionEvent e, float transX, float transY) {
        // The factor converts view pixels to layer units: layer 540 over view 1080 gives 0.5, so a
        // 100 px drag becomes 50. The dragging flag makes the cover translucent until onFinish.
        float factor = layerHolder.getWidth() * 1.0f / viewWidth;
        dragging = true;
        callback.onTranslateChanged(transX * factor, transY * factor);
        callback.onEditorChanged();
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent event) {
        // Clearing the flag and redrawing brings the cover back to full opacity.
        dragging = false;
        callback.onEditorChanged();
        return true;
    }

    public void onSurfaceAttached(SurfaceContainer surfaceContainer) {
    }
}
