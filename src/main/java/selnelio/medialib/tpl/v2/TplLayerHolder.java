/*
 * Pairs one parsed TplLayer with the runtime state needed to draw and hit-test it. The constructor
 * parses the layer JSON and builds a TplLayerWrapperHolder, which draws solid, corner-pinned and
 * highlight parts. bindSource must then attach a TplSourceHolder, because draw, the hit tests and
 * the geometry getters dereference it without checks. draw clips to the source area and applies
 * the layer transform, or the transform of the layer it tracks as a matte. It then clips to the
 * mask and lets the source holder paint at the layer's opacity. Other code supplies matte bitmaps,
 * position and poster state through plain setters.
 */
package selnelio.medialib.tpl.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.v2.draw.TplV2LayerHolerBase;
import selnelio.medialib.tpl.v2.protocol.TplTransform;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

/**
 * 负责分析和绘制Layer信息
 */
public class TplLayerHolder extends TplV2LayerHolerBase {

    private static final Logcat logcat = Logcat.forClass(TplLayerHolder.class);

    /**
     * Reused RectF passed to the spot-rect getters and exposed through getDst.
     */
    private final RectF dst = new RectF();

    private static final boolean DEBUG = false;
    /**
     * 扣图背景图
     */
    private Bitmap matteBgBitmap;

    /**
     * 上一层的扣图
     */
    private Bitmap matteBitmap;

    /**
     * 是否显示方框
     */
    public boolean isShowRect = false;

    private boolean isDrawMatter;

    private boolean isDrawContent;

    private RectF initRect;

    private boolean isPoster;
    /**
     * 提高这个方框的透明度是否不透明，0xff不透明，0x00:完全透明
     */
    public int rectAlpha = 0xff;

    private int pos;

    private final TplLayer layer;

    /**
     * When set, and the layer has flag bit 2, draw clips to this holder's area and uses its
     * transform instead of this layer's own.
     */
    private TplLayerHolder layerHolderIsTrace;

    private TplSourceHolder sourceHolder;

    private boolean isDrawHightLight;

    /**
     * Drawn through the corner pin in draw, but only for text layers that have the corner-pin
     * flag.
     */
    private Bitmap txtGenerateBitmap;

    /**
     * 内部装饰器
     */
    private TplLayerWrapperHolder wrapperHolder;


    /**
     * A parse failure is wrapped twice here: once by TplLayer and again with this class's name.
     */
    public TplLayerHolder(@NonNull TplConfig config, @NonNull String source) throws TplException {
        super(config);
        try {
            layer = new TplLayer(config, source);
            wrapperHolder = new TplLayerWrapperHolder(config, this, layer);
        } catch (Exception exc) {
            throw new TplException(this.getClass().getName(), exc);
        }
    }

    /**
     * Forwards the source to the wrapper so its highlight drawing sees the same holder; returns
     * this for chaining.
     */
    public TplLayerHolder bindSource(@NonNull TplSourceHolder sourceHolder) {
        this.sourceHolder = sourceHolder;
        if (wrapperHolder != null) wrapperHolder.bindSource(sourceHolder);
        return this;
    }

    boolean chooseHotArea(int canvasWid, int canvasHei, float x, float y) {
        // Maps view coordinates into template space by the ratio of the shorter sides. A 1080x1920
        // template on a 540x960 canvas gives 2, so a touch at (100,200) is tested at (200,400).
        // Returns false when no source is bound.
        float scale = Math.min(config.getContext().getWidth(), config.getContext().getHeight()) * 1f / Math.min(canvasWid, canvasHei);
        return sourceHolder == null ? false : sourceHolder.chooseArea(this, scale * x, scale * y);
    }

    boolean choosePlayArea(int canvasWid, int canvasHei, float x, float y) {
        float scale = Math.min(config.getContext().getWidth(), config.getContext().getHeight()) * 1f / Math.min(canvasWid, canvasHei);
        // Also stores the result in playAreaClicked. Unlike chooseHotArea there is no null check,
        // so bindSource must run first.
        return playAreaClicked = sourceHolder.choosePlayArea(this, scale * x, scale * y);
    }

    public void draw(
            @NonNull Context context,
            @NonNull Canvas canvas,
            @FloatRange(from = 0, to = 1) float globalAlpha,
            boolean isGenerateMode,
            boolean isDrawMatterMode) {
        // Content is drawn unless only matte mode is requested, and it is always drawn while
        // transforming. In matte mode without transforming, only the highlight below is drawn.
        if (!isDrawMatterMode || isTransforming()) {
            // Must run before the wrapper's drawing calls, because they paint with the paint this
            // copies.
            wrapperHolder.syncSource(canvas, globalAlpha, isGenerateMode);
            if (layer.isSolid()) {
                wrapperHolder.drawSolidLayer(canvas, globalAlpha, isGenerateMode);
                // Returns from draw entirely, so solid layers skip both the source drawing and the
                // highlight step.
                return;
            }

            // The corner-pinned text bitmap is drawn with its own save and restore, and then the
            // source is still drawn on top.
            if (layer.isImgConerPin() && getLayer().isText()) {
                if (getTxtGenerateBitmap() != null) {
                    Bitmap bitmap = getTxtGenerateBitmap();
                    wrapperHolder.drawTxtConerImg(bitmap, canvas, globalAlpha, isGenerateMode);
                }
            }
            int layerID = canvas.save();

            //如果本层仅仅是其他层的alpha通道
            if (getLayerHolderIsTrace() != null && getLayer().isHasTrackMatte()) {
                // When no clip is applied while an unlocked edit is transforming, content outside
                // the area stays visible. For a tracked layer, clipping also needs an existing
                // import.
                if (sourceHolder.canImportImage() && sourceHolder.hasImport() && (sourceHolder.getMediaEditHolder().isLocked() || !transforming)) {
                    canvas.clipRect(getSpotRectTrace(dst));
                }
            } else {
                if (sourceHolder.canImportImage() && (sourceHolder.getMediaEditHolder().isLocked() || !transforming)) {
                    canvas.clipRect(getSpotRect(dst));
                }
            }

            if (getLayerHolderIsTrace() != null && getLayer().isHasTrackMatte()) {
                canvas.concat(layerHolderIsTrace.getLayer().transform.getMatrix());
            } else {
                canvas.concat(layer.transform.getMatrix());
            }

            // The clip comes after concat, so the mask path is in layer coordinates. DIFFERENCE
            // keeps everything outside the path for inverted masks.
            if (layer.hasMask() && !transforming) {
                if (layer.getMask().inverted) {
                    canvas.clipPath(layer.getMask().getShape().getPath(), Region.Op.DIFFERENCE);
                } else {
                    canvas.clipPath(layer.getMask().getShape().getPath());
                }
            }

            // For example, opacity 0.8 with globalAlpha 0.5 gives (int) 102.0 = 102.
            internalPaint.setAlpha((int) (layer.opacity * 255 * globalAlpha));
            sourceHolder.draw(context, this, canvas, internalPaint, isGenerateMode, false);
            canvas.restoreToCount(layerID);
        }

        if (isDrawMatterMode || isTransforming()) {
            wrapperHolder.drawRectHighLight(canvas, globalAlpha, isGenerateMode);
        }
    }

    public Bitmap generate(@NonNull Context context) {
        String tpl = TplHelper.buildKey("make", layer.width, layer.height);
        // Sized to the layer's own width and height, not the canvas.
        Bitmap res = TplHelper.obtainBitmap(tpl, layer.width, layer.height, true);
        internalCanvas.setBitmap(res);
        // Clearing makes the result start fully transparent whatever pixels the obtained bitmap
        // held.
        internalCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Generate mode makes the wrapper skip the highlight even while transforming, so the
        // bitmap holds content only.
        this.draw(context, internalCanvas, 1f, /*forRender*/true, false);
        return res;
    }

    public RectF getDisplayRect() {
        return sourceHolder.getArea(this);
    }

    public RectF getDst() {
        return dst;
    }

    public boolean isHead() {
        TplSourceHolder sourceHolder = getSourceHolder();
        return sourceHolder.isHead();
    }

    /**
     * Each preConcat applies before the earlier ones when mapping. With a matte or mask the edit
     * matrix acts first, then the media transform, then the layer transform; otherwise the media
     * transform acts first. Throws ClassCastException when the source is not a TplMediaSource.
     */
    public RectF getImportBounds(RectF result, RectF bounds) {
        if (result == null) result = new RectF();

        internalMatrix.reset();
        internalMatrix.preConcat(layer.transform.getMatrix());

        TplMediaSource mediaSource = (TplMediaSource) sourceHolder.wrapperSource();
        if (mediaSource.hasMatte() || mediaSource.hasMask()) {
            if (mediaSource.hasTransform()) {
                internalMatrix.preConcat(mediaSource.transform.getMatrix());
            }
            internalMatrix.preConcat(sourceHolder.getMediaEditHolder().getMatrix());
        } else {
            internalMatrix.preConcat(sourceHolder.getMediaEditHolder().getMatrix());
            if (mediaSource.hasTransform()) {
                internalMatrix.preConcat(mediaSource.transform.getMatrix());
            }
        }
        internalMatrix.mapRect(result, bounds);
        // Leaves the shared matrix at identity for other users.
        internalMatrix.reset();
        return result;
    }

    public boolean isDrawContent() {
        return isDrawContent;
    }

    public boolean isDrawMatter() {
        return isDrawMatter;
    }

    public RectF getInitRect() {
        return initRect;
    }

    public boolean isPoster() {
        return isPoster;
    }

    public int getPos() {
        return pos;
    }

    public TplLayer getLayer() {
        return layer;
    }

    public TplSourceHolder getSourceHolder() {
        return sourceHolder;
    }

    public Bitmap getTxtGenerateBitmap() {
        return txtGenerateBitmap;
    }

    public void setTxtGenerateBitmap(Bitmap txtGenerateBitmap) {
        this.txtGenerateBitmap = txtGenerateBitmap;
    }

    public void setDrawMatter(boolean drawMatter) {
        isDrawMatter = drawMatter;
    }

    public void setDrawContent(boolean drawContent) {
        isDrawContent = drawContent;
    }

    public void setInitRect(RectF initRect) {
        this.initRect = initRect;
    }

    public void setPoster(boolean poster) {
        isPoster = poster;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public TplLayerHolder getLayerHolderIsTrace() {
        return layerHolderIsTrace;
    }

    public void setLayerHolderIsTrace(TplLayerHolder layerHolderIsTrace) {
        this.layerHolderIsTrace = layerHolderIsTrace;
    }

    public Bitmap getMatteBitmap() {
        return matteBitmap;
    }

    public void setMatteBitmap(Bitmap matteBitmap) {
        this.matteBitmap = matteBitmap;
    }

    public Bitmap getMatteBgBitmap() {
        return matteBgBitmap;
    }

    public void setMatteBgBitmap(Bitmap matteBgBitmap) {
        this.matteBgBitmap = matteBgBitmap;
    }

    public RectF getSpotRect(RectF r) {
        return sourceHolder.getArea(this);
    }

    public RectF getSpotRectTrace(RectF r) {
        // Requires a tracked holder with a bound source; otherwise this throws
        // NullPointerException.
        return layerHolderIsTrace.sourceHolder.getArea(layerHolderIsTrace);
    }

    /**
     * Maps rectF through the layer matrix in place, moves it by the text bounds' top-left and
     * sizes it to the unscaled text size. For example, an empty rect with a translate of (50,60)
     * and bounds (10,20,110,70) becomes (60,80,160,130). Non-text sources get rectF back
     * unchanged.
     */
    public RectF getTextSourceBounds(RectF rectF) {
        if (rectF == null) rectF = new RectF();

        if (getSourceHolder().isText()) {
            Rect rect = getSourceHolder().getTextEditHolder().getBounds();
            getLayer().transform.getMatrix().mapRect(rectF);

            rectF.offset(rect.left, rect.top);
            rectF.right = rectF.left + rect.width();
            rectF.bottom = rectF.top + rect.height();
        }
        return rectF;
    }

    /**
     * Out of screen when the translate minus the anchor reaches the template size on either axis.
     * For example, width 1080 with translateX 1200 and anchorX 100 gives 1100, so the result is
     * true. Non-media layers and any exception give false.
     */
    public boolean isOutOfScreen() {
        try {
            boolean isOutOfScreen = false;
            TplSourceHolder sourceHolder = getSourceHolder();
            if (sourceHolder.isMedia()) {
                TplMediaSource tplMediaSource = (TplMediaSource) sourceHolder.wrapperSource();
                TplTransform transform = getLayer().transform;
                if (transform != null) {
                    TplContext tplContext = tplMediaSource.config.getContext();
                    isOutOfScreen = Math.abs(transform.translateX - transform.anchorX) >= tplContext.getWidth()
                            || Math.abs(transform.translateY - transform.anchorY) >= tplContext.getHeight();
                    if (isOutOfScreen) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
