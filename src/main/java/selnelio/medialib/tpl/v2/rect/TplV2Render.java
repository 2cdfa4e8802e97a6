/*
 * Draws a template group onto a view canvas scaled to fit the view height, and turns touch
 * gestures into edits of the selected layer. MotionKits reports gestures through the overridden
 * callbacks. onStart picks the layer under the finger. onTranslated, onScaled and onRotated change
 * the selected media layer's edit matrix after converting view pixels into the media's local
 * units, or move a text box vertically. onFinish settles the selection, swaps media between two
 * layers when one is dragged onto the other, and writes normalized video offsets. The scale set in
 * onSizeChanged feeds both drawing and gesture math, and visible changes are requested through
 * callback.refresh.
 */
package selnelio.medialib.tpl.v2.rect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.modul.tpl.RenderMediaSourceInfo;
import com.prilanor.android.mediakits.entity.MatrixTransEntity;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.protocol.TplTransform;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

/**
 * Registers itself with MotionKits as both the motion listener and the transform listener, so
 * every gesture callback below runs on this instance.
 */
final class TplV2Render extends MotionEventCallback {

    private final static Logcat logger = Logcat.forClass(TplV2Render.class);

    //<editor-fold desc="RenderCallback">
    interface RenderCallback {

        void refresh();

        /**
         * Checked in onFinish: while busy, a media tap does not report a selection and falls into
         * the branch that clears transforming on all layers.
         */
        boolean isBusy();

        boolean onLayerSelected(@NonNull TplLayerHolder holder);

        /**
         * The first flag says whether a selection highlight should be drawn; the second is the
         * mediaTapped value captured for this gesture.
         */
        void onSelectionChanged(boolean drawHighlight, boolean mediaTapped);

        void onEditState(boolean editing);
    }
    //</editor-fold>

    private boolean playIconHidden;
    /**
     * View size in pixels, handed to chooseLayer and moveLayer so hit tests run in view
     * coordinates.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Side of the square the voice icon is fitted into, 30dp converted to pixels.
     */
    private int iconSize;
    /** 画布中的位置外边距 */
    private int iconMargin;

    private final Context context;
    private TplGroupHolder groupHolder;
    private final RenderCallback callback;
    private MotionKits motionKits;
    private TplRenderMotionEvent renderMotion;
    /**
     * Set by onClick when the tapped layer is not text, read by onFinish, and cleared by reset, so
     * it lasts for one gesture only.
     */
    private boolean mediaTapped;
    /**
     * Drop target found while dragging media. onFinish swaps sources with it, and reset clears it.
     */
    private TplLayerHolder swapLayer;

    /**
     * Scratch rect reused by every gesture callback so no RectF is allocated per touch event.
     */
    private final RectF spotRect = new RectF();
    private float scale = 1;//画布缩放倍数
    private RectF playAreaRect; //播放area
    private Bitmap voiceBitmap; //语音播放icon
    /**
     * Reused as the source bounds of whichever icon bitmap is being drawn.
     */
    private Rect srcRect;

    /**
     * The voice bitmap is decoded once here, and its size seeds both srcRect and playAreaRect.
     */
    TplV2Render(@NonNull Context context, @NonNull RenderCallback callback) {

        this.context = context;
        this.callback = callback;
        this.renderMotion = new TplRenderMotionEvent();
        this.motionKits = new MotionKits(context, this);
        this.motionKits.setMotionListener(this);
        this.motionKits.setTransformListener(this);
        this.voiceBitmap = BitmapFactory.decodeResource(context.getResources(), R.raw.tpl_voice);
        this.srcRect = new Rect(0, 0, voiceBitmap.getWidth(), voiceBitmap.getHeight());
        this.playAreaRect = new RectF(srcRect);
        this.iconSize = ScreenUtils.dpToPx(context, 30);
        this.iconMargin = ScreenUtils.dpToPx(context, 10);
    }

    /**
     * Clears the per-gesture state. onFinish calls it on every return path so nothing leaks into
     * the next touch.
     */
    public void reset() {
        this.mediaTapped = false;
        this.swapLayer = null;
    }

    /**
     * Scales the canvas so template coordinates map onto the view, draws every layer through the
     * group, then draws the cached play icon over the video layer unless setTransforming has
     * hidden it.
     */
    void draw(@NonNull Canvas canvas) {
        if (groupHolder == null) {
            return;
        }

        int saveCount = canvas.save();

        canvas.scale(scale, scale);

        groupHolder.draw(context, canvas);
        TplLayerHolder videoLayerHolder = groupHolder.getVideoLayer();
        if (videoLayerHolder != null && !playIconHidden) {
            Bitmap renderBitmap = MediaCacheManager.getBitmap(context, "play-icon");
            if (renderBitmap != null) {
                // Reset to the cached icon's own size, because srcRect may still hold the voice
                // bitmap's bounds.
                srcRect.set(0, 0, renderBitmap.getWidth(), renderBitmap.getHeight());
                // getPlayArea overwrites playAreaRect, so the rect built in onSizeChanged does not
                // decide where this icon lands.
                videoLayerHolder.getSourceHolder().getPlayArea(videoLayerHolder, playAreaRect);
                canvas.drawBitmap(renderBitmap, srcRect, playAreaRect, null);
            }
        }
        // Undoes the scale so later drawing on the same canvas is unaffected.
        canvas.restoreToCount(saveCount);
    }

    void onSizeChanged(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // The height follows the voice bitmap's width-to-height ratio using integer math. For
        // example, iconSize 90 with a 40x60 bitmap gives 90*40/60 = 60.
        this.playAreaRect.set(0, 0, iconSize, iconSize * voiceBitmap.getWidth() / voiceBitmap.getHeight());
        this.playAreaRect.offsetTo(iconMargin, iconMargin);
        // Only the height decides the scale. For example, a 1920px view over a 1280-unit template
        // gives 1.5, whatever the widths are.
        this.scale = viewHeight * 1.0F / groupHolder.config.getContext().getHeight();
    }

    /**
     * Every event is forwarded with false as the second argument and always reported as consumed.
     */
    boolean dispatchTouchEvent(@NonNull MotionEvent e) {
        motionKits.onTouchEvent(e, false);
        return true;
    }

    boolean setGroupHolder(@NonNull TplGroupHolder groupHolder) {
        this.groupHolder = groupHolder;
        callback.refresh();
        return true;
    }

    /** 隐藏/显示视频播放图标 */
    void setTransforming(boolean playIconHidden) {
        // The XOR is true only when the flag actually changes, so repeated calls with the same
        // value trigger no redraw.
        if (this.playIconHidden ^ playIconHidden) {
            this.playIconHidden = playIconHidden;
            callback.refresh();
        }
    }

    /**
     * Long presses and releases outside the view are ignored. A text layer is still reported as
     * selected but does not count as a media tap.
     */
    @Override
    public boolean onClick(MotionEvent e, boolean longPressed, boolean pointerOut) {
        if (groupHolder.getSelected() != null && !longPressed && !pointerOut) {
            if (!groupHolder.getSelected().getSourceHolder().isText()) {
                mediaTapped = true;
            }
            this.callback.onLayerSelected(groupHolder.getSelected());
        }
        return true;
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent e) {
        TplLayerHolder selected = groupHolder.getSelected();
        TplSourceHolder sourceHolder = selected != null ? selected.getSourceHolder() : null;
        // With a highlight showing, a media tap while idle reports the selection. Otherwise every
        // layer leaves transforming mode and the selection is cleared.
        if (groupHolder.isDrawHighLight()) {
            if (groupHolder.getSelected() != null && mediaTapped && !callback.isBusy()) {
                callback.onSelectionChanged(groupHolder.getSelected() != null, mediaTapped);
            } else {
                for (TplLayerHolder holder : groupHolder.getLayers()) {
                    holder.setTransforming(false);
                }
                callback.onSelectionChanged(false, false);
            }
        } else {
            callback.onEditState(false);
        }

        // The layer is rebound after each gesture, and the border check runs with true to settle
        // the final position.
        renderMotion.bindLayer(groupHolder.getSelected());
        renderMotion.applyBorderCheck(true);

        if (groupHolder.getSelected() != null && swapLayer != null) {
            //视频和图片之间不能置换
            if (swapLayer.getSourceHolder().canImportVideo()
                    && !groupHolder.getSelected().getSourceHolder().canImportVideo()) {
                // Returning here skips the offset update below; refresh and reset still run.
                callback.refresh();
                reset();
                return true;
            }

            // Mirror of the case above. Together the two checks allow a swap only when both layers
            // agree on whether they accept video.
            if (!swapLayer.getSourceHolder().canImportVideo()
                    && groupHolder.getSelected().getSourceHolder().canImportVideo()) {
                callback.refresh();
                reset();
                return true;
            }

            // The selected layer's path and media type are saved before its source is overwritten,
            // so they can be handed to swapLayer afterward.
            String path = selected.getSourceHolder().getImport();
            int id = groupHolder.getSelected().getSourceHolder().getMediaEditHolder().getMediaType();

            groupHolder.getSelected().getSourceHolder().getMediaEditHolder().setSource(
                    swapLayer.getSourceHolder().getImport(),
                    swapLayer.getSourceHolder().getMediaEditHolder().getMediaType()
            );

            swapLayer.getSourceHolder().getMediaEditHolder().setSource(path, id);
        }

        if (sourceHolder != null && sourceHolder.isVideoSegment()) {
            float mediaWidth = sourceHolder.getSource().width;
            float mediaHeight = sourceHolder.getSource().height;
            RectF rectF = selected.getImportBounds(null, sourceHolder.dstRect);

            // centerX and centerY are the midpoint of the import bounds. Each offset is that
            // midpoint's distance from the media center, divided by the media size.
            float centerX = rectF.right - (rectF.right - rectF.left) / 2f;
            float centerY = rectF.bottom - (rectF.bottom - rectF.top) / 2f;
            float dx = centerX - mediaWidth / 2f;
            float numeratorX = dx / mediaWidth;
            float dy = centerY - mediaHeight / 2f;
            // The Y sign is flipped relative to X, so a center above the middle is positive. For
            // media 1000x800, centerY 300 gives dy -100 and offsetY 0.125, while centerY 500 gives
            // -0.125.
            float numeratorY = Math.abs((dy) / mediaHeight);
            if (dy > 0) {//dy > 0,大于中心位置
                numeratorY = -dy / mediaHeight;
            }

            RenderMediaSourceInfo.Transform videoSegmentTransform = sourceHolder.videoSegmentTransform;
            videoSegmentTransform.offsetX = numeratorX;
            videoSegmentTransform.offsetY = numeratorY;
            logger.debug("TplV2Render", "\n当前位移大小，dx=" + dx + ",dy=" + dy + "\n 位移归一，offsetX=" + numeratorX + ",offsetY=" + numeratorY);
        }
        callback.refresh();
        reset();
        return true;
    }

    @Override
    public void onRotated(float angle, float focusX, float focusY) {

        // Runs only for a media layer that has an import and non-empty referenced media.
        if (groupHolder.getSelected() != null && groupHolder.getSelected().getLayer().isMedia()
                && groupHolder.getSelected().getSourceHolder().hasImport()) {

            if (groupHolder.getSelected().getSourceHolder().getRefMediaHolder().isEmpty()) {
                return;
            }

            callback.onEditState(true);
            float scale = this.scale;
            float scaleX;
            float scaleY;

            TplLayerHolder layer_h = groupHolder.getSelected();
            TplSourceHolder source_h = groupHolder.getSelected().getSourceHolder();
            TplMediaSource tpl_source = ((TplMediaSource) source_h.getSource());
            // The combined scale is the view scale times the layer scale, times the source
            // transform scale when one exists. For example, 1.5 times 2 gives 3.
            scaleX = layer_h.getLayer().transform.scaleX * scale;
            scaleY = layer_h.getLayer().transform.scaleY * scale;

            if (tpl_source.hasTransform()) {
                TplTransform transform = tpl_source.transform;
                scaleX *= transform.scaleX;
                scaleY *= transform.scaleY;
            }

            groupHolder.getSelected().getSpotRect(spotRect);

            // Converts the view-space focus into the media's local space. For example, focus 300
            // over a combined scale of 3 with spotRect.left 40 gives 60.
            focusX = focusX / scaleX - spotRect.left;
            focusY = focusY / scaleY - spotRect.top;

            Matrix matrix = groupHolder.getSelected().getSourceHolder().getMediaEditHolder().getMatrix();
            MatrixTransEntity entity = MatrixTransEntity.init(matrix);
            // The angle is read before postRotate. videoSegmentTransform.angle is taken from the
            // matrix after this rotation step.
            float preAngle = entity.angle;
            matrix.postRotate(angle, focusX, focusY);

            renderMotion.bindLayer(groupHolder.getSelected());
            logger.debug("当前旋转角度：" + preAngle);
            // Receives the pre-rotation angle, the local focus and the already rotated matrix.
            renderMotion.correctRotation(preAngle, focusX, focusY, matrix);
            // Read after correctRotation, so the stored angle reflects any change that call made
            // to the matrix.
            source_h.videoSegmentTransform.angle = MatrixTransEntity.init(matrix).angle;
            callback.refresh();

        }

    }

    /**
     * Uses the same focus mapping as onRotated, then applies the gesture's scale factors to the
     * edit matrix around that local point.
     */
    @Override
    public void onScaled(float scaleX, float scaleY, float focusX, float focusY) {

        if (groupHolder.getSelected() != null && groupHolder.getSelected().getLayer().isMedia()
                && groupHolder.getSelected().getSourceHolder().hasImport()) {

            if (groupHolder.getSelected().getSourceHolder().getRefMediaHolder().isEmpty()) {
                return;
            }

            callback.onEditState(true);
            float scale = this.scale;
            float scaleX_p;
            float scaleY_p;
            TplLayerHolder layer_h = groupHolder.getSelected();
            TplSourceHolder source_h = groupHolder.getSelected().getSourceHolder();
            TplMediaSource tpl_source = (TplMediaSource) source_h.getSource();
            scaleX_p = layer_h.getLayer().transform.scaleX * scale;
            scaleY_p = layer_h.getLayer().transform.scaleY * scale;
            if (tpl_source.hasTransform()) {
                TplTransform transform = tpl_source.transform;
                scaleX_p *= transform.scaleX;
                scaleY_p *= transform.scaleY;
            }
            groupHolder.getSelected().getSpotRect(spotRect);
            focusX = focusX / scaleX_p - spotRect.left;
            focusY = focusY / scaleY_p - spotRect.top;

            groupHolder.getSelected().getSourceHolder().getMediaEditHolder().getMatrix().postScale(scaleX, scaleY, focusX, focusY);
            // Scales accumulate by multiplication. For example, 1.0 followed by 1.2 and then 0.5
            // gives 0.6.
            source_h.videoSegmentTransform.scaleX *= scaleX;
            source_h.videoSegmentTransform.scaleY *= scaleY;
            logger.debug("TplV2Render", "onScaled: 当前缩放大小，sx=" + source_h.videoSegmentTransform.scaleX + ",sy=" + source_h.videoSegmentTransform.scaleY);
            callback.refresh();

        }
    }

    /**
     * Delegates unchanged to MotionEventCallback.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onStart(@NonNull MotionEvent e) {
        // Picks the layer under the touch point, in view pixels, before any move, scale or rotate
        // arrives.
        groupHolder.chooseLayer(viewWidth, viewHeight, e.getX(), e.getY());
        return false;
    }

    @Override
    public void onTranslated(MotionEvent e1, float deltaX, float deltaY) {
        TplLayerHolder selected = groupHolder.getSelected();
        if (selected == null)
            return;

        //可移动的文本
        if (selected.getLayer().isMovable() && selected.getSourceHolder().isText()) {
            callback.onEditState(true);

            float scale = this.scale;
            // The drag is converted to template units. For example, deltaY 30 with scale 1.5 and
            // layer scaleY 2 gives 10. The int cast drops fractions, so moves under one unit do
            // nothing.
            float dy = deltaY / (scale * selected.getLayer().transform.scaleY);
            selected.getSourceHolder().getTextEditHolder().offsetBounds(0, (int) dy);

            RectF rectF = selected.getTextSourceBounds(null);
            if (selected.getSourceHolder() != null) {
                Bitmap dragBitmap = MediaCacheManager.getBitmap(context, "text_drag_icon");

                int iconH = 0;
                if (BitmapUtil.allBitmapsAlive(dragBitmap)) {
                    iconH = dragBitmap.getHeight() / 2;
                }
                //将文本限制在画布范围内
                dy = 0;
                // After the move, the text is pushed back inside the canvas. Its top must stay at
                // least half the drag icon's height down, and its bottom within the template
                // height. For example, top -5 with iconH 20 moves it down 25. If both limits are
                // crossed, the bottom check wins.
                if (rectF.top < iconH) dy = iconH - rectF.top;
                if (rectF.bottom > groupHolder.config.getContext().getHeight())
                    dy = groupHolder.config.getContext().getHeight() - rectF.bottom;

                selected.getSourceHolder().getTextEditHolder().offsetBounds(0, (int) dy);
                // Reports the text move through the shared action callback.
                MediaActionContext.getInstance().getCallback().postEvent(16, null, "picture_move_Textbox");
            }

            callback.refresh();
            return;
        }

        if (selected.getLayer().isMedia() && selected.getSourceHolder().hasImport()) {

            if (selected.getSourceHolder().getRefMediaHolder().isEmpty()) {
                return;
            }

            // With no start event, swapLayer keeps whatever the previous call left in it.
            if (e1 != null) {
                swapLayer = groupHolder.moveLayer(viewWidth, viewHeight, e1.getX(), e1.getY());
                // A drop target is kept only if it accepts images and is not the dragged layer
                // itself, compared by uid.
                if (swapLayer != null
                        && groupHolder.getSelected() != null
                        && swapLayer.getSourceHolder().canImportImage()) {
                    if (swapLayer.getLayer().uid.equals(selected.getLayer().uid)) {
                        swapLayer = null;
                    }
                } else {
                    swapLayer = null;
                }
            }

            callback.onEditState(true);
            float scale = this.scale;
            float scaleX;
            float scaleY;
            TplSourceHolder source_h = selected.getSourceHolder();
            TplMediaSource tpl_source = ((TplMediaSource) source_h.getSource());
            scaleX = selected.getLayer().transform.scaleX * scale;
            scaleY = selected.getLayer().transform.scaleY * scale;
            if (tpl_source.hasTransform()) {
                TplTransform transform = tpl_source.transform;
                scaleX *= transform.scaleX;
                scaleY *= transform.scaleY;
            }
            // The view delta is divided by the combined scale. For example, 60px over 1.5 times 2
            // moves the media 20 local units.
            float delatX = deltaX / scaleX;
            float delatY = deltaY / scaleY;
            groupHolder.getSelected().getSourceHolder().getMediaEditHolder().getMatrix().postTranslate(delatX, delatY);
            callback.refresh();

        }

    }
}
