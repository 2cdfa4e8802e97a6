/*
 * Holds one template group: layers parsed from a JSON array, the layer picked by touch hit tests,
 * and a small thumbnail bitmap. draw prepares matte and corner-pin bitmaps and then paints every
 * layer in two passes onto the target canvas. A shared thumbCanvas renders the same layers into
 * the thumbnail unless the selected layer is being dragged. chooseLayer sets selected, which draw
 * and drawLayout read, so a hit test changes how the next frame is dimmed. tplType marks the group
 * as default, poster or GIF.
 */
package selnelio.medialib.tpl.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.TplHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Description：模版组件
 * 1.图层组件
 *
 */

public class TplGroupHolder extends TplBase {

    public static final int TPL_TPE_DEF = 1;//默认类型
    public static final int TPL_TPE_POSTER = 2;//海报 可修改文本颜色
    public static final int TPL_TPE_GIF = 3;//gif

    private final static Logcat logcat = Logcat.forClass(TplGroupHolder.class);

    //模版类型
    public int tplType;
    private List<TplLayerHolder> layers;

    public boolean isShowRect;

    /**
     * Each array element is itself a layer JSON string kept in array order. That order is the
     * drawing order, and hit tests walk it backwards so later layers win. Any parse failure aborts
     * the whole group as a TplException.
     */
    public TplGroupHolder(@NonNull TplConfig config, @NonNull String content) throws TplException {
        super(config);
        layers = new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(content);
            for (int i = 0; i < jArray.length(); i++) {
                layers.add(new TplLayerHolder(config, jArray.getString(i)));
            }
        } catch (Exception e) {
            throw new TplException(getClass().getName(), e);
        }
    }

    /**
     * Media track-matte layers, and non-solid layers without a source, are not drawn on their own.
     * Once there is a selection and some layer is transforming, layers are drawn at 0.5 alpha,
     * except the selected layer while it transforms.
     */
    private void drawLayout(Context context, Canvas canvas, boolean isDrawForegroundEnable, boolean isDrawForeground) {
        boolean isAlphaLow = false;
        for (TplLayerHolder layer : layers) {
            if (layer.getLayer().isTrackMatte() && layer.getLayer().isMedia()
                    || !layer.getLayer().isSolid() && layer.getSourceHolder() == null) {
                continue;
            }
            if (selected != null && isDrawForegroundEnable) {
                isAlphaLow = true;
            }
            //拖动时当前组件保持不透明
            if (selected != null && selected.isTransforming()) {
                if (layer == selected && selected.isTransforming()) {
                    isAlphaLow = false;
                }
            } else {
                layer.draw(context, thumbCanvas, 1.0f, true, isDrawForeground);
            }
            if (!layer.getLayer().isSolid()) {
                if (layer.getSourceHolder().isText()) {
                    layer.draw(context, canvas, isAlphaLow ? 0.5f : 1.0f, false, isDrawForeground);
                } else {
                    if (layer.getSourceHolder().canImportImage()) {
                        layer.draw(context, canvas, isAlphaLow ? 0.5f : 1.0f, false, isDrawForeground);
                    } else {
                        layer.draw(context, canvas, isAlphaLow ? 0.5f : 1.0f, false, isDrawForeground);
                    }
                }
            } else {
                layer.draw(context, canvas, isAlphaLow ? 0.5f : 1.0f, false, isDrawForeground);
            }
        }
    }

    /**
     * 模版类型
     */
    public boolean isDefType() {
        return TPL_TPE_DEF == tplType;
    }

    public boolean isGifType() {
        return TPL_TPE_GIF == tplType;
    }

    public boolean isPosterType() {
        return TPL_TPE_POSTER == tplType;
    }

    /**
     * 当前选中组件
     */
    private TplLayerHolder selected;

    private boolean isDrawHighLight;

    /**
     * Two-pass hit test starting from the topmost layer. The first pass ignores media layers and
     * skips hits on non-clickable layers, so a non-media layer is picked even when a media layer
     * lies above it. Only if that finds nothing does the second pass accept any layer. Returns
     * null and leaves no selection when nothing is under the point.
     */
    public TplLayerHolder chooseLayer(int validateX, int validateY, float toValidatePointX, float toValidatePointY) {
        // 重置当前选中图层
        selected = null;

        // 优先获取非媒体组件
        for (int i = layers.size() - 1; i >= 0; --i) {
            TplLayerHolder holder = layers.get(i);

            if (holder != null && holder.getLayer().isMedia()) {
                continue;
            }

            if (holder.chooseHotArea(validateX, validateY, toValidatePointX, toValidatePointY)) {
                if (!holder.getLayer().isNotClickable()) {
                    selected = holder;
                    // 决定操作组件的交互热区
                    holder.choosePlayArea(validateX, validateY, toValidatePointX, toValidatePointY);
                    break;
                }
            }
        }

        if (selected != null) {
            return selected;
        }

        for (int i = layers.size() - 1; i >= 0; --i) {
            TplLayerHolder holder = layers.get(i);

            if (holder.chooseHotArea(validateX, validateY, toValidatePointX, toValidatePointY)) {
                selected = holder;
                // 决定操作组件的交互热区
                holder.choosePlayArea(validateX, validateY, toValidatePointX, toValidatePointY);
                break;
            }
        }

        return selected;
    }

    /**
     * Links layerHolder to the first track-matte layer that follows it in list order: that layer's
     * generated bitmap becomes the matte, and the layer is flagged to draw as one. The uid match
     * is tested after the matte check, so a layer never picks itself; with no later matte nothing
     * changes.
     */
    public void
    getLayerMatter(Context context, TplLayerHolder layerHolder) {

        boolean isSelf = false;
        for (TplLayerHolder temp : layers) {
            if (isSelf && temp.getLayer().isTrackMatte()) {
                layerHolder.setMatteBitmap(temp.getSourceHolder().generateMatter(context));
                temp.setDrawMatter(true);
                layerHolder.setLayerHolderIsTrace(temp);
                break;
            }

            if (layerHolder.getLayer().uid.equalsIgnoreCase(temp.getLayer().uid)) {
                isSelf = true;
            }
        }
    }

    private Bitmap thumbnail;
    @NonNull
    private final Canvas thumbCanvas = new Canvas();

    /**
     * Created lazily with the shorter template side scaled to 100 px. For 1080 x 1920 the factor
     * is 100/1080, giving a 100 x 177 bitmap after truncation.
     */
    public Bitmap getThumbnail() {
        if (thumbnail == null) {
            int tplWidth = config.getContext().getWidth();
            int tplHeight = config.getContext().getHeight();
            float sku = 100.0f / Math.min(tplWidth, tplHeight);
            int w = (int) (tplWidth * sku);
            int h = (int) (tplHeight * sku);
            thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        return thumbnail;
    }

    public void draw(@NonNull Context context, @NonNull Canvas targetCanvas) {
        int saved = thumbCanvas.save();
        // Clears and rescales the thumbnail only when no selected layer is dragging. The scale
        // maps template pixels to thumbnail pixels, for example 100/1080 for a 1080-wide template.
        if (selected == null || !selected.isTransforming()) {
            Bitmap thumbnail = getThumbnail();
            float scale = thumbnail.getWidth() * 1.0f / config.getContext().getWidth();
            thumbCanvas.setBitmap(thumbnail);
            thumbCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            thumbCanvas.scale(scale, scale);
        }

        // Any transforming layer, selected or not, turns dimming on for drawLayout.
        boolean isDrawForegroundEnable = false;
        for (TplLayerHolder tlayer : layers) {
            if (tlayer.isTransforming()) {
                isDrawForegroundEnable = true;
            }
        }
        for (TplLayerHolder layerHolder : layers) {
            // Matte and corner-pin bitmaps are regenerated only for an external canvas;
            // generateThumb passes thumbCanvas itself and skips this step.
            if (targetCanvas != thumbCanvas) {
                if (layerHolder.getLayer().isHasTrackMatte()) {
                    //遮罩图片有层级关系用此方法
                    getLayerMatter(context, layerHolder);
                    if (!layerHolder.getLayer().isSolid()) {
                        if (layerHolder.getSourceHolder() != null && !layerHolder.isOutOfScreen()) {
                            layerHolder.setMatteBgBitmap(layerHolder.getSourceHolder().generateMatter(context));
                        }
                    }
                }
                if (layerHolder.getLayer().isImgConerPin() && layerHolder.getLayer().isText()) {
                    layerHolder.setTxtGenerateBitmap(layerHolder.getSourceHolder().generateMatter(context));
                }

                if (layerHolder.getLayer().isImgConerPin() && layerHolder.getLayer().isMedia()) {
                    layerHolder.setMatteBitmap(layerHolder.getSourceHolder().generateMatter(context));
                }
            }
        }

        // Everything drawn with isDrawForeground false lies beneath everything drawn with it true.
        drawLayout(context, targetCanvas, isDrawForegroundEnable, false);
        drawLayout(context, targetCanvas, isDrawForegroundEnable, true);
        thumbCanvas.setBitmap(null);
        thumbCanvas.restoreToCount(saved);
    }

    /**
     * Returns the topmost layer whose hot area contains the point, without chooseLayer's clickable
     * filter and without changing selected; returns null if none.
     */
    public TplLayerHolder moveLayer(int validateX, int validateY, float toValidatePointX, float toValidatePointY) {
        TplLayerHolder myHolder = null;

        for (int i = layers.size() - 1; i >= 0; --i) {
            TplLayerHolder holder = layers.get(i);

            if (holder.chooseHotArea(validateX, validateY, toValidatePointX, toValidatePointY)) {
                myHolder = holder;
                return myHolder;
            }
        }

        return myHolder;
    }

    public Bitmap generateThumb(@NonNull Context context) {
        draw(context, thumbCanvas);
        TplHelper.resetCanvas(thumbCanvas);
        return getThumbnail();
    }

    /**
     * Returns the first layer in list order whose source accepts a video import, or null.
     */
    public TplLayerHolder getImportableVideoLayer() {
        TplLayerHolder result = null;
        for (TplLayerHolder layer : layers) {
            if (layer.getSourceHolder() != null && layer.getSourceHolder().canImportVideo()) {
                result = layer;
                break;
            }
        }

        return result;
    }

    public List<TplLayerHolder> getLayers() {
        return layers;
    }

    public TplLayerHolder getSelected() {
        return selected;
    }

    /**
     * Returns the first layer whose imported source refers to a video, or null.
     */
    public TplLayerHolder getVideoLayer() {
        TplLayerHolder result = null;
        for (TplLayerHolder layer : layers) {
            if (layer.getSourceHolder() != null && layer.getSourceHolder().hasImport()
                    && layer.getSourceHolder().getRefMediaHolder().isVideo()) {
                result = layer;
                break;
            }
        }

        return result;
    }

    public boolean isDrawHighLight() {
        return isDrawHighLight;
    }

    public void setDrawHighLight(boolean drawHighLight) {
        isDrawHighLight = drawHighLight;
    }

    public void setTplType(int tplType) {
        this.tplType = tplType;
    }

}
