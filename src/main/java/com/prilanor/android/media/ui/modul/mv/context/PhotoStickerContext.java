/*
 * Sticker editing layer for the photo editor, built on StickerContext. It works on the page's own
 * sticker list set through setLayers, so colour, text and font edits land directly in that page's
 * PhotoState. draw paints each sticker's background bitmap and fitted text on the view canvas,
 * following the same steps as PhotoState.generate but without its output scale, and then lets the
 * base class draw on top. Inserted or replaced stickers are prepared with the poster's aspect
 * ratio and given a fresh layer id; hit testing returns the topmost sticker whose mapped quad
 * holds the point.
 */
package com.prilanor.android.media.ui.modul.mv.context;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.mv.PhotoManager;
import com.selnelio.tools.motion.PointUtils;

import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.effect.edit.sticker.StickerConfig;
import selnelio.medialib.effect.edit.sticker.StickerContext;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.edit.sticker.Vertex;
import selnelio.medialib.effect.text.MediaTextHelper;

import java.util.List;
import java.util.UUID;

/**
 * sticker--edit
 */

public final class PhotoStickerContext extends StickerContext {
    /**
     * Reused for every sticker's text and also passed when drawing background bitmaps.
     */
    private TextPaint textPaint = DrawHelper.createTextPaint();
    private Rect srcRect;
    private RectF dstRect;

    PhotoStickerContext(@NonNull Context context, @NonNull PhotoManager photoManager, StickerCallback callback) {
        super(context, callback);
        srcRect = new Rect();
        dstRect = new RectF();
    }

    /**
     * Recolours every sticker in the current page's list; this context does not trigger a page
     * re-render itself.
     */
    public void applyColorToAll(int color) {
        for (StickerInfo sticker : stickers) {
            sticker.setColor(color);
        }
    }

    @Override
    protected boolean isAspectLocked() {
        return true;
    }

    @Override
    protected void deleteLayer(@NonNull StickerInfo info) {

    }

    void setLayers(List<StickerInfo> layers) {
        // Stores the reference rather than a copy, so later edits change the PhotoState's list.
        stickers = layers;
    }

    public void updateStickerProperty(int action, String text, int colorValue, String assetFont) {
        StickerInfo current = getCurrent();
        // Action 1 replaces content entry 0, 2 sets the colour, 4 sets the font; other codes are
        // ignored.
        switch (action) {
            case 1:
                current.setContent(0, text);
                break;
            case 2:
                current.setColor(colorValue);
                break;
            case 4:
                current.setFont(assetFont);
                break;
        }
    }

    @Override
    protected StickerInfo insert(@NonNull StickerInfo sticker) {
        sticker.prepare(true, PhotoManager.getInstance().getAspectRatio());
        // Joins a timestamp with a random UUID, so two stickers added in the same millisecond
        // still get distinct ids.
        sticker.updateLayer(System.currentTimeMillis() + "-" + UUID.randomUUID().toString()
                , 1
                , 0
                , sticker.getConfig().getWidth()
                , sticker.getConfig().getHeight());
        return sticker;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int len = stickers.size();
        for (int i = 0; i < len; i++) {
            //layer
            int saveCount = canvas.save();
            StickerInfo sticker = stickers.get(i);
            Bitmap mainBg = sticker.getMainBg();
            Vertex vertex = sticker.getVertex();
            StickerConfig config = sticker.getConfig();
            float[] points = vertex.getPoints();

            // Only the background is flipped when mirrored; the text pass below never negates
            // scaleX, so text is not drawn reversed.
            if (vertex.mirrored()) {
                canvas.rotate(vertex.getRotate(), vertex.getAnchorX(), vertex.getAnchorY());
                canvas.scale(vertex.getScaleX() * -1, vertex.getScaleY(), vertex.getAnchorX(), vertex.getAnchorY());
            } else {
                canvas.scale(vertex.getScaleX(), vertex.getScaleY(), vertex.getAnchorX(), vertex.getAnchorY());
                canvas.rotate(vertex.getRotate(), vertex.getAnchorX(), vertex.getAnchorY());
            }

            // Shifts the quad so that its point at points[8..9] lands on the anchor.
            canvas.translate(vertex.getAnchorX() - points[8], vertex.getAnchorY() - points[9]);

            //backgroundStyleAsset
            srcRect.set(0, 0, mainBg.getWidth(), mainBg.getHeight());
            dstRect.set(points[0], points[1], points[4], points[5]);
            canvas.drawBitmap(mainBg, srcRect, dstRect, textPaint);
            canvas.restoreToCount(saveCount);

            //text
            saveCount = canvas.save();
            canvas.scale(vertex.getScaleX(), vertex.getScaleY(), vertex.getAnchorX(), vertex.getAnchorY());
            canvas.rotate(vertex.getRotate(), vertex.getAnchorX(), vertex.getAnchorY());
            canvas.translate(vertex.getAnchorX() - points[8], vertex.getAnchorY() - points[9]);

            String showTxt;
            if (sticker.modified()) {
                showTxt = sticker.getText()[0];
            } else {
                showTxt = sticker.getTextHolderI18n();
            }

            // Edited text, or the localized placeholder otherwise, is cut to the config's max
            // length.
            if (showTxt.length() > config.getMaxLength()) {
                showTxt = showTxt.substring(0, config.getMaxLength());
            }

            Typeface typeface = MediaFontManager.getTypeface(sticker.getFont());
            textPaint.setTypeface(typeface);
            textPaint.setColor(sticker.getColor());
            // Converts config values from background-bitmap pixels to drawn units; a 600-pixel
            // bitmap drawn 300 wide gives a ratio of 2, so a config height of 100 becomes 50.
            float resizeRatio = srcRect.width() / dstRect.width();
            float dx = config.getX() / resizeRatio;
            float dy = config.getY() / resizeRatio;
            canvas.translate(dstRect.left + dx, dstRect.top + dy);

            float fitTextSize = MediaTextHelper.fitTextSize(showTxt
                    , config.getWidth() / resizeRatio
                    , config.getHeight() / resizeRatio
                    , 0
                    , typeface);

            textPaint.setTextSize(fitTextSize);
            SimpleArrayMap<String, Object> nodeResult = MediaTextHelper.layoutTextDefault(showTxt.trim()
                    , (int) (config.getWidth() / resizeRatio)
                    , (int) (config.getHeight() / resizeRatio)
                    , textPaint
                    , 1
                    , 1
                    , "layout"
                    , "offset");

            StaticLayout layout = (StaticLayout) nodeResult.get("layout");
            Float offset = (Float) nodeResult.get("offset");
            canvas.translate(0, offset);
            layout.draw(canvas);

            canvas.restoreToCount(saveCount);
        }

        // Runs after all stickers are painted, so the base class's drawing sits on top of them.
        super.draw(canvas);
    }

    @Override
    protected String layerIdAt(float x, float y) {
        // Searches from the end of the list, so the sticker drawn on top of any earlier
        // overlapping sticker is matched first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerInfo stickerInform = stickers.get(i);
            // The vertex quad is mapped into canvas coordinates before the point test.
            if (PointUtils.isPointInQuad(x, y, stickerInform.getVertex().map2Canvas())) {
                return stickerInform.layerId;
            }
        }

        return null;
    }

    @Override
    protected StickerInfo replaceLayer(@NonNull StickerInfo sticker) {
        // Treated exactly like insert: the incoming sticker is re-prepared and given a new layer
        // id.
        sticker.prepare(true, PhotoManager.getInstance().getAspectRatio());
        sticker.updateLayer(System.currentTimeMillis() + "-" + UUID.randomUUID().toString()
                , 1
                , 0
                , sticker.getConfig().getWidth()
                , sticker.getConfig().getHeight());
        return sticker;
    }

    @Override
    protected void onChanged(@NonNull StickerInfo layerId) {
    }

    @Override
    protected void onBeforeRemove(@NonNull StickerInfo layerId) {
    }

    @Override
    protected void onTransform(int flag, @NonNull StickerInfo layerId, @NonNull float[] srcPoints) {
    }
}
