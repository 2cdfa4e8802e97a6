/*
 * Poster sticker layer that draws each sticker's background bitmap through its vertex transform
 * and, for ordinary text stickers, fits and lays out their text inside the box given by the
 * sticker's config. Inserted and replaced stickers are registered with PosterEditorManager under a
 * type code and then get a fresh layer id. Hit-testing and drawing both follow list order, so the
 * last sticker drawn is the one a touch selects. The base class drawing is added on top only while
 * baseVisible is set.
 */
package com.prilanor.android.media.ui.modul.edit.poster.context;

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
import com.prilanor.android.media.ui.modul.edit.poster.config.PosterEditorManager;
import com.selnelio.tools.motion.PointUtils;

import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.effect.edit.sticker.StickerConfig;
import selnelio.medialib.effect.edit.sticker.StickerContext;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.edit.sticker.Vertex;
import selnelio.medialib.effect.text.MediaTextHelper;

import java.util.UUID;

/**
 * describe ：水印编辑
 */
public final class PosterStickerContext extends StickerContext {

    private TextPaint textPaint = DrawHelper.createTextPaint();
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    /**
     * Set by the editor's onSaved and read back as the sticker template.
     */
    private StickerInfo selectedSticker;
    private boolean baseVisible = true;
    /**
     * Starts at 0; insert swaps in 0.6 only when the value is NaN, for example after
     * setScaleRatio(Float.NaN).
     */
    private float scaleRatio;

    PosterStickerContext(@NonNull Context context, StickerCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected boolean isAspectLocked() {
        // Aspect ratio is locked for every sticker in this context.
        return true;
    }

    public StickerInfo getSelectedSticker() {
        return selectedSticker;
    }

    public int getStickerType(StickerInfo sticker) {
        // The watermark check comes first, so a sticker flagged as both watermark and QR code gets
        // 32; any other sticker gets 1.
        if (sticker.isWater()) {
            return 32;
        } else if (sticker.isQRCode) {
            return 64;
        } else {
            return 1;
        }
    }

    public void applyProperty(int eventId, String text, int fontColor, String fontPack) {
        StickerInfo info = getCurrent();
        // Nothing happens without a current sticker, and event ids other than 1, 2 and 4 are
        // ignored.
        if (info == null) {
            return;
        }
        switch (eventId) {
            case 1:
                //修改文字内容
                info.setContent(0, text);
                break;
            case 2:
                info.setColor(fontColor);
                break;
            case 4:
                info.setFont(fontPack);
                break;
        }
    }

    @Override
    protected void onTransform(int event, @NonNull StickerInfo info, @NonNull float[] olds) {
    }

    @Override
    protected String layerIdAt(float xImage, float yImage) {
        // The last sticker in list order, drawn on top, whose mapped quad holds the point wins;
        // null means no hit.
        String layerId = null;
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerInfo info = stickers.get(i);
            if (PointUtils.isPointInQuad(xImage, yImage, info.getVertex().map2Canvas())) {
                layerId = info.layerId;
                break;
            }
        }
        return layerId;
    }

    @Override
    protected StickerInfo insert(@NonNull StickerInfo sticker) {
        // The manager registers the incoming layerId before updateLayer assigns the new one.
        PosterEditorManager.getInstance().insertLayer(sticker.layerId, null, getStickerType(sticker));
        if (Float.isNaN(scaleRatio)) {
            scaleRatio = 0.6f;
        }
        sticker.prepare(true, scaleRatio);
        // The new layer id joins the epoch milliseconds and a random UUID, so repeated inserts
        // within the same millisecond still differ.
        sticker.updateLayer(System.currentTimeMillis() + "-" + UUID.randomUUID().toString(), 1, 0, sticker.getConfig().getWidth(), sticker.getConfig().getHeight());
        return sticker;
    }

    @Override
    protected StickerInfo replaceLayer(@NonNull StickerInfo sticker) {
        // QR codes clear the watermark MD layers and watermarks reset them; other stickers skip
        // both steps.
        if (sticker.isQRCode || sticker.isWater()) {
            if (sticker.isQRCode) {
                PosterEditorManager.getInstance().clearWaterMDLayers();
            } else {
                PosterEditorManager.getInstance().resetWaterMDLayers();
            }
        }
        PosterEditorManager.getInstance().replaceLayer(sticker.layerId, null, 32);
        // Unlike insert, this passes scaleRatio through without replacing NaN.
        sticker.prepare(true, scaleRatio);
        sticker.updateLayer(System.currentTimeMillis() + "-" + UUID.randomUUID().toString(), 1, 0, sticker.getConfig().getWidth(), sticker.getConfig().getHeight());
        return sticker;
    }

    public void setSelectedSticker(StickerInfo selectedSticker) {
        this.selectedSticker = selectedSticker;
    }

    @Override
    protected void onChanged(@NonNull StickerInfo sticker) {
    }

    @Override
    protected void onBeforeRemove(@NonNull StickerInfo sticker) {
    }

    @Override
    protected void deleteLayer(@NonNull StickerInfo current) {
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setBaseVisible(boolean baseVisible) {
        this.baseVisible = baseVisible;
    }

    /**
     * 绘制水印图片跟字体
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Vertex vertex;
        StickerConfig config;
        float[] pointer;
        // Drawing in list order puts later stickers on top, matching layerIdAt's search from the
        // end.
        for (StickerInfo info : stickers) {
            int count = canvas.save();
            Bitmap mSrc = info.getMainBg();
            // A sticker with no background bitmap is skipped entirely, including its text.
            if (mSrc == null) {
                canvas.restoreToCount(count);
                continue;
            }
            vertex = info.getVertex();
            config = info.getConfig();

            pointer = vertex.getPoints();
            // 水印图片的绘制
            if (vertex.mirrored()) {
                canvas.rotate(vertex.getRotate(), vertex.getAnchorX(), vertex.getAnchorY());
                canvas.scale(-1 * vertex.getScaleX(), vertex.getScaleY(), vertex.getAnchorX(), vertex.getAnchorY());
            } else {
                canvas.scale(vertex.getScaleX(), vertex.getScaleY(), vertex.getAnchorX(), vertex.getAnchorY());
                canvas.rotate(vertex.getRotate(), vertex.getAnchorX(), vertex.getAnchorY());
            }
            // Shifts the canvas so the point stored at indices 8 and 9 lands on the anchor.
            canvas.translate(vertex.getAnchorX() - pointer[8], vertex.getAnchorY() - pointer[9]);
            srcRect.set(0, 0, mSrc.getWidth(), mSrc.getHeight());

            // The bitmap is drawn into the box spanned by the points at indices 0,1 and 4,5.
            dstRect.set(pointer[0], pointer[1], pointer[4], pointer[5]);
            canvas.drawBitmap(mSrc, srcRect, dstRect, textPaint);
            canvas.restoreToCount(count);
            // The text pass uses its own save and always the non-mirrored scale-then-rotate order.
            count = canvas.save();
            //文字绘制
            canvas.scale(vertex.getScaleX(), vertex.getScaleY(), vertex.getAnchorX(), vertex.getAnchorY());
            canvas.rotate(vertex.getRotate(), vertex.getAnchorX(), vertex.getAnchorY());
            canvas.translate(vertex.getAnchorX() - pointer[8], vertex.getAnchorY() - pointer[9]);
            if (info.isQRCode || info.isWater()) {
                //二维码跟水印不需要
            } else {
                String text = info.modified() ? info.getText()[0] : info.getTextHolderI18n();
                // For example, with a max length of 10, a 14-character text is cut to its first 10
                // characters.
                if (text.length() > config.getMaxLength()) {
                    //超大文本处理
                    text = text.substring(0, config.getMaxLength());
                }
                Typeface typeface = MediaFontManager.getTypeface(info.getFont());
                textPaint.setTypeface(typeface);
                textPaint.setColor(info.getColor());

                // Rate maps bitmap pixels to drawn pixels. A 600-wide bitmap drawn 300 wide gives
                // rate 2, so a 200x80 config box at (40,20) becomes 100x40 at (20,10) from the
                // drawn top-left.
                float rate = srcRect.width() / dstRect.width();
                canvas.translate(dstRect.left + (config.getX() / rate), dstRect.top + (config.getY() / rate));

                // Fits a size so the untrimmed text fits the scaled box with the sticker's
                // typeface.
                float textSize = MediaTextHelper.fitTextSize(text,
                        config.getWidth() / rate,
                        config.getHeight() / rate,
                        0,
                        typeface);

                textPaint.setTextSize(textSize);

                // The layout box is truncated to whole pixels.
                int width = (int) (config.getWidth() / rate);
                int height = (int) (config.getHeight() / rate);

                // The helper returns a map holding the layout and a vertical offset under the keys
                // requested here; the text is trimmed only for this layout.
                SimpleArrayMap<String, ?> results = MediaTextHelper.layoutTextDefault(text.trim(), width, height, textPaint, 1, 1, "layout", "offset");
                StaticLayout staticLayout = (StaticLayout) results.get("layout");
                canvas.translate(0, (float) results.get("offset"));
                staticLayout.draw(canvas);
            }
            canvas.restoreToCount(count);
        }
        // When visible, the base class draws after these stickers and so sits above them.
        if (baseVisible) {
            super.draw(canvas);
        }
    }
}
