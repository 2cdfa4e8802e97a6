/*
 * Edits the transform matrix of a media layer's imported source: step zoom, snapping rotation near
 * 0 degrees, and pulling the rendered bounds into the layer's spot rect. Each public operation
 * except the constructors first calls prepareMotion, which reloads the source, its edit matrix,
 * the spot rect and the combined scale and rotation from the bound TplLayerHolder. Each operation
 * returns without changes when the layer is not media, has no import, or its referenced media
 * holder is empty. Changes are made with postRotate, postScale and postTranslate on the matrix
 * returned by the source's media edit holder, or on the matrix given to correctRotation.
 */
package selnelio.medialib.tpl.v2.rect;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.common.MatrixComputeHelper;
import com.prilanor.android.mediakits.entity.MatrixTransEntity;

import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

public class TplRenderMotionEvent {
    public TplLayerHolder layerHolder;
    public TplSourceHolder sourceHolder;
    public TplMediaSource mediaSource;
    /**
     * Defaults to 1 and is overwritten only when the source has a transform, so the value from an
     * earlier source can remain.
     */
    public float sourceScaleX = 1.0f;
    public float sourceScaleY = 1.0f;
    public float baseScaleX;
    public float baseScaleY;
    public MatrixTransEntity transEntity;
    public RectF importBounds;
    private RectF sourceBounds = new RectF();
    private RectF centerBounds;
    private Matrix motionMatrix;
    public RectF renderBounds = new RectF();
    /**
     * Product of layer scale, source scale (only when hasTransform) and the matrix's own scale.
     */
    float renderScaleX;
    float renderScaleY;
    float rotation;

    public TplRenderMotionEvent() {
    }

    public TplRenderMotionEvent(@NonNull TplLayerHolder layerHolder) {
        bindLayer(layerHolder);
    }

    public void bindLayer(@NonNull TplLayerHolder layerHolder) {
        this.layerHolder = layerHolder;
        this.prepareMotion();
    }

    /**
     * Must succeed before any field below the holders is used; every public operation calls it
     * again, so the fields always reflect the matrix as it is now. For example, a layer scale of
     * 2, source scale of 0.5 and matrix sx of 1.5 give renderScaleX = 2 × 0.5 × 1.5 = 1.5.
     */
    private synchronized boolean prepareMotion() {
        final TplLayerHolder layerHolder = this.layerHolder;
        if (layerHolder == null
                || (!layerHolder.getLayer().isMedia())
                || (!layerHolder.getSourceHolder().hasImport())
                || (layerHolder.getSourceHolder().getRefMediaHolder().isEmpty())) {
            // 没有图层或图层没有新的可用资源
            return false;
        }

        layerHolder.getLayer();
        sourceHolder = layerHolder.getSourceHolder();
        layerHolder.getSourceHolder().getMediaEditHolder();
        mediaSource = (TplMediaSource) sourceHolder.getSource();
        centerBounds = layerHolder.getSpotRect(null);

        baseScaleX = layerHolder.getLayer().transform.scaleX;
        baseScaleY = layerHolder.getLayer().transform.scaleY;
        float baseRotation = layerHolder.getLayer().transform.getAngle();
        float baseTranslateX = layerHolder.getLayer().transform.getTranslateX();
        if (mediaSource.transform != null) {
            sourceScaleX = mediaSource.transform.scaleX;
            sourceScaleY = mediaSource.transform.scaleY;
        }

        motionMatrix = layerHolder.getSourceHolder().getMediaEditHolder().getMatrix();
        transEntity = MatrixTransEntity.init(motionMatrix);
        sourceBounds = sourceHolder.dstRect;
        renderScaleX = baseScaleX;
        renderScaleY = baseScaleY;
        if (mediaSource.hasTransform()) {
            renderScaleX *= sourceScaleX;
            renderScaleY *= sourceScaleY;
        }
        renderScaleX *= transEntity.sx;
        renderScaleY *= transEntity.sy;
        rotation = transEntity.angle;
        return true;
    }

    /**
     * 切换图片来源校准
     */
    public synchronized void correctRotation(float angle, float cx, float cy, Matrix matrix) {
        if (!prepareMotion()) return;
        if (rotation <= 5 && angle > 0 && (angle > rotation)) {
            matrix.postRotate(-rotation, cx, cy);
        } else if (rotation > 355 && angle != 0 && angle < rotation) {
            matrix.postRotate(360 - rotation, cx, cy);
        }
    }

    /**
     * 边框对齐
     */
    public void alignRotation() {
        if (!prepareMotion()) return;
        importBounds = layerHolder.getImportBounds(null, sourceBounds);

        // The pivot is the spot rect's centre in its own coordinates, which is half its width and
        // height. A spot of (100, 50, 300, 250) gives (100, 100).
        float cx = centerBounds.centerX() - centerBounds.left;
        float cy = centerBounds.centerY() - centerBounds.top;

        float delta = MatrixComputeHelper.getRotationDelta(rotation);

        motionMatrix.postRotate(delta, cx, cy);
        applyBorderCheck(false);
    }

    public void zoomIn() {
        if (!prepareMotion()) return;

        float cx = centerBounds.centerX() - centerBounds.left;
        float cy = centerBounds.centerY() - centerBounds.top;

        // The zoom factors are not inverses: one zoomIn followed by one zoomOut leaves 1.2 × 0.8 =
        // 0.96 of the starting scale.
        final float scale = 1.2f;
        sourceHolder.getMediaEditHolder().getMatrix().postScale(scale, scale, cx, cy);

        applyBorderCheck(false);
    }

    public void zoomOut() {
        if (!prepareMotion()) return;
        importBounds = layerHolder.getImportBounds(null, sourceBounds);

        float cx = centerBounds.centerX() - centerBounds.left;
        float cy = centerBounds.centerY() - centerBounds.top;

        final float scale = 0.8f;
        sourceHolder.getMediaEditHolder().getMatrix().postScale(scale, scale, cx, cy);

        applyBorderCheck(false);
    }

    /**
     * With alignCenter false the offset is always applied. With true it is applied only when the
     * render bounds miss the spot rect. While centering, a non-zero offset with every scale within
     * 0.1 of 1 and rotation within 3 degrees of 0 resets the matrix to identity instead.
     */
    public void applyBorderCheck(boolean alignCenter) {
        if (!prepareMotion()) return;
        this.importBounds = layerHolder.getImportBounds(null, sourceBounds);

        renderBounds.set(this.importBounds);

        if (!alignCenter || isOutsideBounds(renderBounds, centerBounds)) {
            float[] moves = computeBorderOffset(renderBounds, centerBounds);
            if (alignCenter && (moves[0] != 0 || moves[1] != 0) && Math.abs(renderScaleX - 1) < 0.1f && Math.abs(renderScaleY - 1) < 0.1f) {
                if (rotation == 0.0
                        || rotation < 3f && rotation > 0.0
                        || rotation > 357 && rotation != 0.0) {
                    motionMatrix.reset();
                    return;
                }
            }

            float targetOffsetX = moves[0];
            float targetOffsetY = moves[1];
            float scaleX = baseScaleX * 1f;
            float scaleY = baseScaleY * 1f;
            if (mediaSource.hasTransform()) {
                scaleX *= mediaSource.transform.scaleX;
                scaleY *= mediaSource.transform.scaleY;
            }

            float s = scaleX;
            float sY = scaleY;
            // Dividing by layer scale × source scale turns the pixel offset into matrix units. A
            // 40 px offset at layer scale 2 and source scale 1 posts a translate of 20.
            targetOffsetX = targetOffsetX / s;
            targetOffsetY = targetOffsetY / sY;
            motionMatrix.postTranslate(targetOffsetX, targetOffsetY);
            Log.e(TplRenderMotionEvent.class.getSimpleName(), "checkRenderBorder: last transX:" + targetOffsetX);
            Log.e(TplRenderMotionEvent.class.getSimpleName(), "checkRenderBorder: last transY:" + targetOffsetY);
        }
    }

    private static boolean isOutsideBounds(RectF originRect, RectF destRect) {
        if (originRect == null || destRect == null) return false;
        return !originRect.intersect(destRect);
    }

    /**
     * The final step centres the shifted rect in destRect, so the result always equals the
     * centring offset of originRect. For example, origin (0, 0, 100, 100) in dest (50, 50, 250,
     * 250) gives 50 from the first step plus 50, for 100 on each axis.
     */
    private static float[] computeBorderOffset(RectF originRect, RectF destRect) {
        float trans_x = 0f, trans_y = 0f;
        if (originRect.left < destRect.left && originRect.right < destRect.right) {
            Log.e(TplRenderMotionEvent.class.getSimpleName(), "checkRenderBorder: states 1");
            trans_x = Math.min(destRect.left - originRect.left, destRect.right - originRect.right);
        } else if (originRect.right > destRect.right && originRect.left > destRect.left) {
            Log.e(TplRenderMotionEvent.class.getSimpleName(), "checkRenderBorder: states 2");
            trans_x = Math.max(destRect.right - originRect.right, destRect.left - originRect.left);
        }

        if (originRect.bottom < destRect.bottom && originRect.top < destRect.top) {
            Log.e(TplRenderMotionEvent.class.getSimpleName(), "checkRenderBorder: states 3");
            trans_y = destRect.bottom - originRect.bottom;
        } else if (originRect.top > destRect.top && originRect.bottom > destRect.bottom) {
            Log.e(TplRenderMotionEvent.class.getSimpleName(), "checkRenderBorder: states 4");
            trans_y = -Math.abs(originRect.top - destRect.top);
        }

        RectF fixedRect = new RectF(originRect);
        fixedRect.offset(trans_x, trans_y);
        float minOffX = destRect.left + (destRect.width() - fixedRect.width()) / 2;
        trans_x += (minOffX - fixedRect.left);
        float minOffY = destRect.top + (destRect.height() - fixedRect.height()) / 2;
        trans_y += (minOffY - fixedRect.top);
        return new float[]{trans_x, trans_y};
    }
}
