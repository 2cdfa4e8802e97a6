/*
 * Keeps one group's layer holders in drawing order, draws them to the screen and to one reused
 * offscreen bitmap, and tracks the layer picked by a touch. selectLayerAt sets activeLayer, and
 * draw() can move that layer to the top of a scratch copy of the list. draw, renderBitmap and
 * obtainBitmap are synchronized because they share bitmapCanvas and the lazily created bitmap. The
 * width and height copied from TplConfig are the logical size that the offscreen scale is computed
 * from.
 */
package selnelio.medialib.tpl.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.tpl.TplState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板图层组
 */
public final class TplGroupHolder {
    private static final Logcat logcat = Logcat.forClass(TplGroupHolder.class);
    private final List<TplLayerHolder> layers = new ArrayList<>();
    /**
     * Scratch copy of layers, rebuilt on every draw so the active layer can be reordered without
     * touching the real order.
     */
    private final List<TplLayerHolder> layerList = new ArrayList<>();
    private final TplConfig config;
    private final Canvas bitmapCanvas = new Canvas();
    private final TextPaint textPaint = DrawHelper.createTextPaint();
    private final Rect rect = new Rect();
    private final RectF rectF = new RectF();
    private final int width;
    private final int height;
    /**
     * Created on first use by obtainBitmap. Its size is fixed by the sizeKey of that first call
     * until recycle() clears it.
     */
    private Bitmap bitmap;
    private TplLayerHolder activeLayer;
    private boolean bringActiveToFront;

    public TplGroupHolder(int group, List<TplLayerHolder> layerList, @NonNull TplConfig config) {
        this.layers.addAll(layerList);
        this.layerList.addAll(layerList);
        this.config = config;
        width = config.getWidth();
        height = config.getHeight();
    }

    /**
     * True if any layer has a file that is not a video.
     */
    private boolean hasFocusedLayer() {
        for (TplLayerHolder holder : layers) {
            if (holder.hasFile() && !holder.isVideo()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasIncompleteLayer() {
        for (TplLayerHolder holder : layers) {
            if (!holder.isText()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActiveFocusedLayer() {
        return activeLayer != null && activeLayer.hasFile() && !activeLayer.isVideo();
    }

    /**
     * 检测点击位置, 返回击中的图层
     */
    public TplLayerHolder selectLayerAt(int x, int y, float boundLeft, float boundTop) {
        activeLayer = null;
        for (int i = layers.size() - 1; i >= 0; i--) {
            TplLayerHolder holder = layers.get(i);
            if (holder.containsPoint(x, y, boundLeft, boundTop)) {
                holder.hitTestMask(x, y, boundLeft, boundTop);
                activeLayer = holder;
                break;
            }
        }
        return activeLayer;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Nulling the field makes the next obtainBitmap allocate a fresh bitmap.
        bitmap = null;
        for (TplLayerHolder holder : layers) {
            holder.release();
        }
    }

    /**
     * Draws onto the given canvas and, when select is true, mirrors the same layers onto the
     * offscreen bitmap scaled to its size. Content is drawn first for every layer, then a second
     * pass draws each layer's overlay.
     */
    public synchronized void draw(@NonNull Context context, @NonNull Canvas canvas, boolean select) {
        int count = bitmapCanvas.save();
        if (select) {
            Bitmap bitmap = obtainBitmap(true, true);
            // Maps logical coordinates to bitmap pixels: a 100-pixel-wide bitmap for width 480
            // gives about 0.208.
            float scale = bitmap.getWidth() * 1.0f / width;
            bitmapCanvas.setBitmap(bitmap);
            bitmapCanvas.scale(scale, scale);
        }

        // The black background is skipped when some layer holds a video file.
        if (!hasSelectedLayer()) {
            canvas.drawColor(Color.BLACK);
            if (select) bitmapCanvas.drawColor(Color.BLACK);
        }

        layerList.clear();
        layerList.addAll(layers);

        // The active layer is moved to the end so its content is painted over the others.
        if (bringActiveToFront && getActiveLayer() != null) {
            layerList.remove(getActiveLayer());
            layerList.add(getActiveLayer());
        }

        for (TplLayerHolder layer : layerList) {
            if (!config.isClassic()) {
                layer.drawClipped(context, canvas, bringActiveToFront, false);
                if (select) {
                    // The offscreen copy passes false for bringing to front and true for the last
                    // flag, unlike the screen pass.
                    layer.drawClipped(context, bitmapCanvas, false, true);
                }
            } else {
                layer.drawContent(context, canvas, false);
                if (select) {
                    layer.drawContent(context, bitmapCanvas, true);
                }
            }
        }

        // The overlay pass uses the real layers order, not the reordered scratch list.
        for (TplLayerHolder layer : layers) {
            if (!config.isClassic()) {
                layer.drawLayer(context, canvas, bringActiveToFront, false);
                if (select) {
                    layer.drawLayer(context, bitmapCanvas, false, true);
                }
            } else {
                layer.drawPreview(context, canvas, bringActiveToFront, false);
                if (select) {
                    layer.drawPreview(context, bitmapCanvas, false, true);
                }
            }

        }

        // Detaching the bitmap and restoring the save count leave the shared canvas clean for the
        // next draw or render.
        bitmapCanvas.setBitmap(null);
        bitmapCanvas.restoreToCount(count);
    }

    /**
     * Composites each layer's own pre-rendered bitmap onto the group bitmap. Every layer bitmap is
     * drawn at its own pixel size, with the canvas scale mapping logical to bitmap pixels.
     */
    public synchronized Bitmap renderBitmap(@NonNull Context context, boolean sizeKey) {
        Bitmap bitmap = obtainBitmap(sizeKey, true);
        int count = bitmapCanvas.save();
        bitmapCanvas.setBitmap(bitmap);
        if (!hasSelectedLayer()) bitmapCanvas.drawColor(Color.BLACK);

        float scale = bitmap.getWidth() * 1.0f / width;
        bitmapCanvas.scale(scale, scale);
        if (!config.isClassic()) {
            for (TplLayerHolder holder : layers) {
                Bitmap b = holder.renderClippedBitmap(context, sizeKey, false);
                // Layers whose bitmap is null or recycled are skipped, not drawn.
                if (BitmapUtil.allBitmapsAlive(b)) {
                    rect.set(0, 0, b.getWidth(), b.getHeight());
                    rectF.set(rect);
                    bitmapCanvas.drawBitmap(b, rect, rectF, textPaint);
                }
            }
        } else {
            for (TplLayerHolder holder : layers) {
                Bitmap b = holder.renderToBitmap(context, sizeKey, false);
                if (BitmapUtil.allBitmapsAlive(b)) {
                    rect.set(0, 0, b.getWidth(), b.getHeight());
                    rectF.set(rect);
                    bitmapCanvas.drawBitmap(b, rect, rectF, textPaint);
                }
            }
        }

        bitmapCanvas.setBitmap(null);
        bitmapCanvas.restoreToCount(count);

        return bitmap;
    }

    /**
     * With sizeKey the shorter side becomes 100 pixels: 480 by 960 gives scale 100/480 and a 100
     * by 200 bitmap; without it the bitmap is full logical size.
     */
    public synchronized Bitmap obtainBitmap(boolean sizeKey, boolean clear) {
        if (bitmap == null) {
            float scale = 1.0f;
            int size = Math.min(width, height);
            if (sizeKey) scale = 100.0f / size;
            bitmap = Bitmap.createBitmap((int) (width * scale), (int) (height * scale), Bitmap.Config.ARGB_8888);
        }
        if (clear) bitmap.eraseColor(Color.TRANSPARENT);
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the first layer whose source is media or a head source, in drawing order.
     */
    public TplLayerHolder findMediaLayer() {
        for (TplLayerHolder holder : layers) {
            if (holder.getSource().isMedia() || holder.getSource().isHead()) {
                return holder;
            }
        }
        return null;
    }

    public TplLayerHolder getActiveLayer() {
        return activeLayer;
    }

    public TplLayerHolder getLayer(int index) {
        // An index at or past the end gives null.
        if (layers.isEmpty() || index >= layers.size()) {
            return null;
        }
        return layers.get(index);
    }

    /**
     * The live internal list is returned, so changes to it change what is drawn.
     */
    public List<TplLayerHolder> getLayers() {
        return layers;
    }

    public TplLayerHolder findFirstLoadedLayer() {
        for (TplLayerHolder holder : layers) {
            if (holder.isText()) {
                return holder;
            }
        }
        return null;
    }

    /**
     * The check requires a non-video layer with a file, but the loop returns the first layer with
     * any file, which can be a video layer placed earlier.
     */
    public TplLayerHolder findFocusedLayer() {
        if (hasFocusedLayer()) {
            for (TplLayerHolder holder : layers) {
                if (holder.hasFile()) {
                    return holder;
                }
            }
        }
        return null;
    }

    public TplLayerHolder findSelectedLayer() {
        if (hasSelectedLayer()) {
            for (TplLayerHolder holder : layers) {
                if (holder.hasFile() && holder.isVideo()) {
                    return holder;
                }
            }
        }
        return null;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasTimedLayer() {
        for (TplLayerHolder holder : layers) {
            if (holder.isHeadTemplate()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLoadedLayer() {
        for (TplLayerHolder holder : layers) {
            if (holder.isText()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSelectedLayer() {
        for (TplLayerHolder holder : layers) {
            if (holder.hasFile() && holder.isVideo()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasVoiceLayer() {
        for (TplLayerHolder holder : layers) {
            if (holder.getSource().isVoiceEnable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keyed by each layer's sizeKey; layers sharing a key overwrite each other, and the last one
     * wins.
     */
    public Map<String, TplState> getLayerStates() {
        Map<String, TplState> states = new HashMap<>(layers.size());
        for (TplLayerHolder layer : layers) {
            states.put(layer.sizeKey, layer.saveState());
        }
        return states;
    }

    /**
     * Turning the mode off also clears the unclipped flag on every layer.
     */
    public void setBringActiveToFront(boolean set) {
        this.bringActiveToFront = set;
        if (!set) {
            for (TplLayerHolder layer : layers) {
                layer.setUnclipped(false);
            }
        }
    }
}
