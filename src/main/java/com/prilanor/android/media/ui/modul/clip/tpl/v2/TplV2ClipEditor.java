/*
 * Draws the template layer's cover image and the video guide rectangle over the clip preview, and
 * turns touch gestures into scale and pan requests for its EditorCallback. MotionKits receives
 * every touch from dispatchTouch and calls back onScaled, onTranslated and onFinish. Those calls
 * set the dragging flag, which dims the cover, and forward to the callback. The guide rectangle is
 * placed from the SurfaceContainer's render view in layoutGuide and then follows the player matrix
 * passed to applyMatrix. setSurfaceContainer must be called before layoutGuide, and setViewSize
 * before draw can fit the cover.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.modul.clip.tpl.common.TplVideoGuideRectContext;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.PointUtils;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.v2.TplLayerHolder;

import java.io.File;

final class TplV2ClipEditor extends MotionEventCallback implements TplVideoGuideRectContext.TplVideoGuideRectCallback {

    private Context context;
    private EditorCallback callback;

    private MotionKits motionKits;
    private TplVideoGuideRectContext guideRectContext;

    /**
     * Used as the paint for the cover bitmap, so its alpha controls the cover's opacity.
     */
    private TextPaint textPaint = TplHelper.createTextPaint();

    private TplLayerHolder layerHolder;
    private Bitmap coverBitmap;
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    /**
     * True from the first scale or pan step until onFinish. While true, the cover is drawn at half
     * opacity.
     */
    private boolean dragging;

    private SurfaceContainer surfaceContainer;

    private Size2D bitmapSize = new Size2D(0, 0);
    private Size2D viewSize = new Size2D(0, 0);

    private int viewWidth;
    private int viewHeight;

    TplV2ClipEditor(@NonNull Context context, @NonNull EditorCallback callback) {
        this.context = context;
        this.callback = callback;
        this.motionKits = new MotionKits(context, this);
        this.motionKits.setMotionListener(this);
        this.motionKits.setTransformListener(this);
        textPaint.setAntiAlias(true);
        this.guideRectContext = new TplVideoGuideRectContext(this);
    }

    /**
     * The alpha is 127 while dragging and 255 otherwise. dstRect is filled by
     * PointUtils.fitSizeInside from the bitmap size and the viewSize set in setViewSize. The guide
     * is drawn after the canvas is restored, so it sits above the cover.
     */
    void draw(@NonNull Canvas canvas) {
        final int sp1 = canvas.save();
        if (null != coverBitmap) {
            textPaint.setAlpha((int) ((dragging ? 0.5f : 1f) * 255));
            srcRect.set(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight());
            bitmapSize.setBitmapSize(coverBitmap);
            PointUtils.fitSizeInside(bitmapSize, viewSize, dstRect);
            canvas.drawBitmap(coverBitmap, srcRect, dstRect, textPaint);
        }
        canvas.restoreToCount(sp1);
        guideRectContext.draw(canvas);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.viewSize.setSize(viewWidth, viewHeight);
        ScreenUtils.dpToPx(context, 50F);
        Math.min(viewWidth, viewHeight);
    }

    /**
     * The guide takes the render view's current translation and measured size together with the
     * surface scale. The callback is then asked to redraw.
     */
    public void layoutGuide(int surfaceWidth, int surfaceHeight) {
        View target = surfaceContainer.getRenderView();
        int left = (int) target.getTranslationX();
        int top = (int) target.getTranslationY();
        guideRectContext.updateRect(surfaceContainer.getSurfaceScale(),
                left, top, target.getMeasuredWidth(), target.getMeasuredHeight());
        onAlphaChanged();
    }

    public RectF getGuideRect() {
        return guideRectContext.getScaledRect();
    }

    @Override
    public void onAlphaChanged() {
        callback.onInvalidate();
    }

    /**
     * Always returns true, so every event of a gesture is claimed and keeps coming here.
     */
    boolean dispatchTouch(@NonNull MotionEvent event) {
        motionKits.onTouchEvent(event, false);
        return true;
    }

    /**
     * The cover file is the layer's coverName under the template's uri, decoded through the shared
     * bitmap cache with 480 passed as the size argument.
     */
    boolean loadLayer(@NonNull TplLayerHolder layerHolder) {
        this.layerHolder = layerHolder;
        this.coverBitmap = BitmapUtil.decodeFileMutableCached(this.layerHolder.config.uri + File.separator +
                        this.layerHolder.getLayer().coverName,
                480, false, MediaCacheManager.getBitmapCache());
        callback.onInvalidate();
        return true;
    }

    /**
     * The playing flag is not used; only a redraw is requested.
     */
    void notifyDragState(boolean playing) {
        callback.onInvalidate();
    }

    public void setSurfaceContainer(SurfaceContainer surfaceContainer) {
        this.surfaceContainer = surfaceContainer;
    }

    public void resetGuide() {
        guideRectContext.startAnimation();
    }

    public void applyMatrix(Matrix matrix) {
        guideRectContext.applyMatrix(matrix);
    }

    /**
     * Clearing dragging before the redraw brings the cover back to full opacity. onDragFinished
     * lets the callback pull the pan back into bounds.
     */
    @Override
    public boolean onFinish(@NonNull MotionEvent event) {
        dragging = false;
        callback.onDragFinished();
        callback.onInvalidate();
        return true;
    }

    @Override
    public void onScaled(float scaleX, float scaleY, float pivotX, float pivotY) {
        dragging = true;
        callback.onScaleChanged(scaleX, scaleY, pivotX, pivotY);
    }

    @Override
    public void onTranslated(MotionEvent e, float offsetX, float offsetY) {
        dragging = true;
        callback.onTranslateChanged(e, offsetX, offsetY);
        callback.onInvalidate();
    }

    @Override
    public boolean onClick(MotionEvent e, boolean valid, boolean longClick) {
        return true;
    }

    /**
     * Implemented by TplV2ClipContext, which applies scale and pan to the player and the crop
     * transform, redraws the panel on onInvalidate, and corrects the pan on onDragFinished.
     */
    interface EditorCallback {

        void onScaleChanged(float sx, float sy, float pivotX, float pivotY);

        void onTranslateChanged(MotionEvent e, float deltaX, float deltaY);

        void onInvalidate();

        void onDragFinished();
    }
}
