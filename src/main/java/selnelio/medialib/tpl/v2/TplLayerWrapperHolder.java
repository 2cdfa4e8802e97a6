/*
 * Draws the parts of a layer that TplLayerHolder hands off: solid-colour layers, corner-pinned
 * bitmaps, and the outline with a translucent cover shown around an importable area. It borrows
 * the owning holder's paint through syncSource, which must run before drawSolidLayer or
 * drawTxtConerImg. It reads the source given to bindSource when deciding whether to highlight. The
 * two bitmap-drawing methods save the canvas and restore its count, so their transforms and clips
 * do not leak to later layers.
 */
package selnelio.medialib.tpl.v2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.v2.render.FilterEngineManager;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

/**
 * LayerHolder的扩展类，负责装饰
 */
public class TplLayerWrapperHolder extends TplBase {

    /**
     * Static, so it affects every instance: when true, the highlight is a plain outline of the
     * spot rect whatever the import state.
     */
    public static boolean DEBUG;

    private TplLayerHolder tplLayerHolder;

    private TplLayer layer;

    public TplLayerWrapperHolder(TplConfig config,
                                 TplLayerHolder tplLayerHolder,
                                 TplLayer layer) {
        super(config);
        this.tplLayerHolder = tplLayerHolder;
        this.layer = layer;
        // Field initializers run before this body, so coverPanint already exists; only the cover
        // paint is switched to fill.
        coverPanint.setStyle(Paint.Style.FILL);
    }


    private final Paint dashPanint = TplHelper.createPaint();

    /**
     * Copies dashPanint's settings at construction; later alpha or effect changes on one paint do
     * not reach the other.
     */
    private final Paint coverPanint = new Paint(dashPanint);

    /**
     * Dashes of 10 px separated by 10 px gaps, with a phase of 1.
     */
    private final PathEffect pathDashEffects = new DashPathEffect(new float[]{10, 10}, 1);

    /**
     * Uses a layer-sized bitmap keyed by uid, clears it, and fills it with the layer colour when
     * one is set. An unparsable colour string makes Color.parseColor throw
     * IllegalArgumentException. A live matte then masks the fill: DST_IN keeps the colour where
     * the matte is opaque, and DST_OUT keeps it where the matte is transparent.
     */
    private static Bitmap getSolidImport(TplLayerHolder holder, boolean invMatte) {
        TplLayer layer = holder.getLayer();
        Bitmap cache = TplHelper.obtainBitmap("getSolidImport" + layer.uid, layer.width, layer.height, true);
        Canvas canvas = new Canvas(cache);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (!TextUtils.isEmpty(layer.color)) {
            canvas.drawColor(Color.parseColor(layer.color));
        }

        if (holder.getMatteBitmap() != null && !holder.getMatteBitmap().isRecycled()) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(invMatte ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(holder.getMatteBitmap(), 0, 0, paint);
            paint.setXfermode(null);
        }
        return cache;
    }

    private TplSourceHolder sourceHolder;

    private Paint mPaint;

    public void bindSource(@NonNull TplSourceHolder sourceHolder) {
        this.sourceHolder = sourceHolder;
    }

    /**
     * 同步LayerHolder的画笔，供后续绘制使用
     */
    public void syncSource(@NonNull Canvas canvas,
                           @FloatRange(from = 0, to = 1) float globalAlpha,
                           boolean isGenerateMode) {
        // Only takes the holder's paint reference; the canvas, alpha and mode arguments are not
        // read.
        mPaint = tplLayerHolder.getInternalPaint();
    }

    public void drawSolidLayer(@NonNull Canvas canvas,
                               @FloatRange(from = 0, to = 1) float globalAlpha,
                               boolean isGenerateMode) {

        int saveCount = canvas.save();

        canvas.concat(layer.transform.getMatrix());
        if (layer.hasMask() && !tplLayerHolder.isTransforming()) {
            if (layer.getMask().inverted) {
                canvas.clipPath(layer.getMask().getShape().getPath(), Region.Op.DIFFERENCE);
            } else {
                canvas.clipPath(layer.getMask().getShape().getPath());
            }
        }

        mPaint.setAlpha((int) (layer.opacity * 255 * globalAlpha));
        Bitmap layerBitmap = getSolidImport(tplLayerHolder, layer.invMatte);
        // The corner pin replaces the matted bitmap with one rendered from the corner JSON and
        // srcId at the layer size.
        if (layer.isImgConerPin() && layerBitmap != null && layer.corner != null) {
            layerBitmap = FilterEngineManager.renderCornerImage(layerBitmap, layer.width,
                    layer.height, layer.corner.toString(), layer.srcId);
        }
        canvas.drawBitmap(layerBitmap, 0, 0, mPaint);

        canvas.restoreToCount(saveCount);
    }

    public void drawTxtConerImg(Bitmap layerBitmap, @NonNull Canvas canvas,
                                @FloatRange(from = 0, to = 1) float globalAlpha,
                                boolean isGenerateMode) {
        // Without a bitmap or corner data nothing is drawn and the canvas is not saved.
        if (layerBitmap == null || layer.corner == null) return;
        int saveCount = canvas.save();
        Bitmap bitmap = FilterEngineManager.renderCornerImage(layerBitmap, layer.width,
                layer.height, layer.corner.toString(), layer.srcId);
        canvas.concat(layer.transform.getMatrix());
        canvas.drawBitmap(bitmap, 0, 0, mPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 绘制高亮显示
     */
    public void drawRectHighLight(@NonNull Canvas canvas, @FloatRange(from = 0, to = 1) float globalAlpha, boolean isGenerate) {
        if (tplLayerHolder != null && sourceHolder != null && !isGenerate) {
            // Highlights only sources that can import an image and whose referenced media is not
            // locked; generate mode never highlights.
            if (sourceHolder.canImportImage() && sourceHolder.canImportImage() && !sourceHolder.getRefMediaHolder().isLocked()) {
                boolean isDrawRect = tplLayerHolder.isShowRect;
                boolean isTransForm = tplLayerHolder.isTransforming() && tplLayerHolder.getSourceHolder().canImportImage();

                int saveCount = 0;
                // Saves only when there is no import and an outline is wanted; a saveCount of 0
                // means no restore happens below.
                if (!sourceHolder.hasImport() && (isDrawRect || DEBUG)) {
                    saveCount = canvas.save();
                }

                RectF spotRect = tplLayerHolder.getSpotRect(tplLayerHolder.getDst());
                // Insets the area by 5 px on each side horizontally, so the outline sits inside
                // it.
                spotRect.left += 5;
                spotRect.right -= 5;

                if (DEBUG) {
                    canvas.drawRect(spotRect, dashPanint);
                } else {
                    if (sourceHolder.hasImport() || isDrawRect || isTransForm) {

                        // When the rect is shown, the dash uses rectAlpha and the cover half of it
                        // (0xff gives 127). When neither shown nor transforming, both alphas are
                        // 0, so an existing import draws invisibly. When only transforming, the
                        // dash follows opacity times globalAlpha and the cover is opacity times
                        // 127.5.
                        if (isDrawRect) {
                            dashPanint.setAlpha(tplLayerHolder.rectAlpha);
                            coverPanint.setAlpha((int) (0.5 * tplLayerHolder.rectAlpha));
                        } else if (!isDrawRect && !isTransForm) {
                            dashPanint.setAlpha(0x00);
                            coverPanint.setAlpha(0x00);
                        } else if (!isDrawRect && isTransForm) {
                            dashPanint.setAlpha((int) (layer.opacity * 255 * globalAlpha));
                            coverPanint.setAlpha((int) (layer.opacity * 255 * 0.5));
                        }
                        // While transforming the outline is solid and the cover is skipped;
                        // otherwise the outline is dashed and filled with the cover.
                        if (isTransForm) {
                            dashPanint.setPathEffect(null);
                        } else {
                            dashPanint.setPathEffect(pathDashEffects);
                        }
                        canvas.drawRect(spotRect, dashPanint);
                        if (!isTransForm) {
                            canvas.drawRect(spotRect, coverPanint);
                        }
                    }
                }
                if (saveCount != 0) canvas.restoreToCount(saveCount);
            }
        }
    }

}
