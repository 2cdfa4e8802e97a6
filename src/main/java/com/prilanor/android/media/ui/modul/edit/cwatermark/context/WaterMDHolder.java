/*
 * Holds one watermark element described by a WaterMDSouce and renders it onto canvases and into
 * files. The constructor copies size, text attributes and Posture, builds a Transformer and a base
 * matrix from the posture, and derives bounds for hit testing; gesture edits then build up in the
 * user matrix. draw paints image sources recolored to the text color, then text sources laid out
 * in their text box, then hands effect sources (shape, decor, special types) to drawLayer, which
 * draws a decoded or placeholder bitmap through the matrices and can cut it with a Bezier mask.
 * Offscreen buffers live in a static map keyed by cachePrefix and sourceName, so holders with the
 * same keys share them.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark.context;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TextKits;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;
import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.effect.draw.TextEffect;
import selnelio.medialib.effect.text.MediaTextHelper;
import selnelio.medialib.tpl.Bezier3p;
import selnelio.medialib.tpl.v1.Posture;
import selnelio.medialib.tpl.v1.TplMask;
import selnelio.medialib.tpl.v1.TplRectF;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public final class WaterMDHolder implements Cloneable {
    private static final Logcat logger = Logcat.forClass(WaterMDHolder.class);
    /**
     * Shared by all holders. Keys join cachePrefix, sourceName and a buffer suffix, except the
     * placeholder, which sits under one fixed key for every holder.
     */
    private static final Map<String, Bitmap> bitmapCache = new ArrayMap<>();

    /**
     * Copied from the source; part of every buffer cache key, and appended to sourcePath to name
     * the rendered original file.
     */
    public final String sourceName;

    /**
     * Reused by drawLayer to draw mask curves into a cached buffer.
     */
    private final Canvas maskCanvas = new Canvas();
    /**
     * 绘制用的Paint
     */
    private final TextPaint textPaint = DrawHelper.createTextPaint();
    /**
     * Scratch rectangles reused between draws; only touched from draw, renderBitmap and
     * drawPreview, which hold this holder's lock.
     */
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();

    // 位置信息参数
    private Transformer transformer;
    /**
     * Collects gesture edits posted by WaterMDRender; resetTransform clears it back to identity.
     */
    private Matrix userMatrix;
    /**
     * Built once from the posture in the constructor; maps element coordinates into template
     * coordinates.
     */
    private Matrix baseMatrix;

    // 样式变化源
    private final WaterMDSouce source;

    // 样式参数
    private final int width;
    private final int height;
    /**
     * Multiplier for offscreen buffer sizes, truncated to int there: a 200×100 element gets
     * 600×300 buffers at 3.0, and 2.5 would give only 2×.
     */
    float scale = 3.0f;
    /**
     * Null until setSourcePath; hasSourceFile returns false while it names no existing file.
     */
    private String sourcePath;
    /**
     * Image path relative to cachePrefix, read by loadImage.
     */
    private final String fileName;
    private final TextEffect textEffect;
    /**
     * Percent opacity; setOpacity keeps it at 10 or above, and getTextPaint maps it to 0–255
     * alpha, e.g. 50 gives 127.
     */
    int opacity = 100;
    /**
     * Corner polygon in template coordinates used by contains.
     */
    private TplRectF bounds;
    /**
     * textColor, fontName and text are filled from the source only for text sources; draw also
     * uses textColor to tint image sources.
     */
    private int textColor;
    private String fontName;
    private String text;
    public final String cachePrefix;

    /**
     * The source must already have a Posture, and a text source must also have TextAttrs, since
     * both are read without null checks.
     */
    public WaterMDHolder(@NonNull String cachePrefix, @NonNull WaterMDSouce source) {
        new Canvas();
        textEffect = new TextEffect();
        baseMatrix = new Matrix();
        userMatrix = new Matrix();
        this.source = source;
        sourceName = source.getName();
        this.cachePrefix = cachePrefix;
        width = source.getWidth();
        height = source.getHeight();
        fileName = source.getPath();
        if (source.isText()) {
            // Font type 0 and 1 map to fixed built-in font names, any other type uses the named
            // font; draw resolves the name through MediaFontManager.getTypeface.
            fontName = source.getTextAttrs().getFontType() == 0 ? "系统" : (1 == source.getTextAttrs().getFontType() ? "系统加粗" : source.getTextAttrs().getFontName());
            text = source.getTextAttrs().getText();
            textColor = source.getTextAttrs().getColor();
        }
        Posture posture = source.getPosture();
        // The Transformer starts with its pivot at the anchor, is moved so the pivot lands on the
        // posture's x and y, then rotated and scaled uniformly by percent (100 means 1.0).
        transformer = new Transformer(posture.getAnchorX(), posture.getAnchorY());
        transformer.translate(posture.getX() - transformer.getPivotX(), posture.getY() - transformer.getPivotY());
        transformer.addRotation(posture.getRotation());
        transformer.scale(posture.getScale() / 100.0f, posture.getScale() / 100.0f);
        // Records this pose so restore() in resetTransform returns to it rather than to identity.
        transformer.saveParent();
        // Order matters: the anchor is moved to the origin first so rotation and scaling happen
        // about it, then the result is moved to x, y. With anchor (50, 25) and position (300,
        // 400), the anchor point ends at (300, 400) whatever the rotation. The Y scale here comes
        // from getScaleY.
        baseMatrix.postTranslate(-posture.getAnchorX(), -posture.getAnchorY());
        baseMatrix.postRotate(posture.getRotation(), 0f, 0f);
        baseMatrix.postScale(posture.getScale() / 100.0f, posture.getScaleY() / 100.0f, 0f, 0f);
        baseMatrix.postTranslate(posture.getX(), posture.getY());
        // Text bounds come straight from the text box edges and are not passed through the base
        // matrix.
        if (source.isText()) {
            bounds = new TplRectF(
                    new PointF((float) source.getTextAttrs().getLeft(), (float) source.getTextAttrs().getTop()),
                    new PointF((float) source.getTextAttrs().getRight(), (float) source.getTextAttrs().getTop()),
                    new PointF((float) source.getTextAttrs().getRight(), (float) source.getTextAttrs().getBottom()),
                    new PointF((float) source.getTextAttrs().getLeft(), (float) source.getTextAttrs().getBottom()));
        } else if (posture.hasMask()) {
            bounds = new TplRectF(
                    new PointF(0, 0),
                    new PointF(width, 0),
                    new PointF(width, height),
                    new PointF(0, height)
            );
            // Mapping the corners through the base matrix makes the bounds follow the posture's
            // rotation and scale.
            bounds.transform(baseMatrix);
        } else {
            bounds = new TplRectF(
                    new PointF(0, 0),
                    new PointF(width, 0),
                    new PointF(width, height),
                    new PointF(0, height)
            );
            bounds.transform(baseMatrix);
        }
        // A new holder starts with an identity user matrix and the transformer at its saved pose.
        resetTransform();
    }

    /**
     * Discards all gesture edits: the transformer returns to its saved pose and the user matrix
     * becomes identity.
     */
    private void resetTransform() {
        transformer.restore();
        userMatrix.reset();
    }

    /**
     * Only effect sources are drawn here; other types get count back unchanged, and callers
     * restore to the returned count. withBaseMatrix adds the posture transform, usePanel enables
     * the mask step, and preferSourceFile selects the rendered original file.
     */
    private int drawLayer(@NonNull Context context, @NonNull Canvas canvas, int count, boolean withBaseMatrix, boolean usePanel, boolean preferSourceFile, float p) {
        boolean isTextSource = source.isEffect();
        if (isTextSource) {
            count = canvas.save();
            // With preferSourceFile, this check can first render and write the original file.
            boolean textEffectState = hasSourceFile(context, preferSourceFile);
            Bitmap source;
            if (textEffectState) {
                source = getImageBitmap(withBaseMatrix, preferSourceFile);
            } else {
                // Without a usable source file the bundled placeholder resource is drawn instead.
                source = getPlaceholderBitmap(context.getResources());
            }

            // Nothing is drawn unless BitmapUtil.allBitmapsAlive accepts the bitmap; the mask step
            // below runs either way.
            boolean isTextActuallyLive = BitmapUtil.allBitmapsAlive(source);
            if (isTextActuallyLive) {
                if (withBaseMatrix) {
                    // Concatenating base then user means a point is mapped by the user matrix
                    // first and by the base matrix after it.
                    canvas.concat(baseMatrix);
                }

                canvas.concat(userMatrix);

                // Fits the bitmap so its shorter side equals min(width, height), keeping its
                // aspect: a 300×200 element with a 400×200 bitmap (ratio 2) gets 400×200, and a
                // 100×200 bitmap (ratio 0.5) gets 200×400.
                float thisRatio = source.getWidth() * 1.0f / source.getHeight();
                float maxSize = Math.min(this.width, this.height);
                float drawWidth = thisRatio > 1 ? maxSize * thisRatio : maxSize;
                float drawHeight = thisRatio > 1 ? maxSize : maxSize / thisRatio;
                srcRect.set(0, 0, source.getWidth(), source.getHeight());
                // The destination is enlarged by scale to match the buffer size, so 400×200 at 3.0
                // becomes 1200×600.
                dstRect.set(0, 0, drawWidth * scale, drawHeight * scale);
                canvas.drawBitmap(source, srcRect, dstRect, getTextPaint());
                // Drops both matrices before the mask step, so the mask is composited in
                // untransformed canvas coordinates.
                canvas.restoreToCount(count);

                count = canvas.save();
            }

            boolean hasMask = this.source.getPosture().hasMask();
            // Runs only when the posture has a mask and the caller asks for it; draw passes false
            // here, renderBitmap passes its originalHasString flag, and drawPreview passes true.
            if (hasMask && usePanel) {
                Paint png = DrawHelper.createTextPaint();
                // DST_IN keeps what is already on the canvas only where the drawn bitmap has
                // alpha, scaled by that alpha.
                png.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                TplMask mask = this.source.getPosture().getMask();
                // The "_mask" buffer comes back cleared to transparent, so only the curves drawn
                // next give it alpha.
                Bitmap renderWithMask = getBaseBitmap(false, true);
                maskCanvas.scale(scale, scale);
                maskCanvas.setBitmap(renderWithMask);
                DrawHelper.drawBezierPath(
                        maskCanvas,
                        null,
                        mask.getCurves().toArray(new Bezier3p[mask.getCurves().size()])
                );

                // Compositing the mask buffer cuts away whatever lies outside the curves.
                canvas.drawBitmap(renderWithMask, 0, 0, png);
            }
            canvas.restoreToCount(count);
        }
        return count;
    }

    /**
     * Returns the same buffer for a given prefix, name and flag on every call, cleared each time,
     * so a caller must finish with the previous result before asking again. Width 200, height 100
     * and scale 3 give a 600×300 ARGB_8888 buffer.
     */
    private synchronized Bitmap getSourceBitmap(boolean withBaseMatrix) {
        String cacheKey = cachePrefix + sourceName + "_source_getBitmap" + (withBaseMatrix ? 1 : 0);
        Map<String, Bitmap> bitmaps = bitmapCache;
        Bitmap cached = bitmaps.get(cacheKey);
        if (cached == null) {
            cached = Bitmap.createBitmap(width * (int) (scale), height * (int) (scale), Bitmap.Config.ARGB_8888);
            bitmaps.put(cacheKey, cached);
        }
        cached.eraseColor(Color.TRANSPARENT);
        return cached;
    }

    private synchronized Bitmap getBaseBitmap(boolean usePencil, boolean usePanel) {
        // usePencil takes precedence: the suffix is "_make", else "_mask" when usePanel, else
        // none.
        String cacheKey = cachePrefix + sourceName + "_source_base" + (usePencil ? "_make" : (usePanel ? "_mask" : ""));
        Map<String, Bitmap> bitmaps = bitmapCache;
        Bitmap cached = bitmaps.get(cacheKey);
        if (cached == null) {
            cached = Bitmap.createBitmap(width * (int) (scale), height * (int) (scale), Bitmap.Config.ARGB_8888);
            bitmaps.put(cacheKey, cached);
        }
        cached.eraseColor(Color.TRANSPARENT);
        return cached;
    }

    /**
     * Decoded once with its size limited by the first caller's min(width, height), then reused by
     * every holder. A failed decode is not stored, so later calls retry and may return null.
     */
    private synchronized Bitmap getPlaceholderBitmap(@NonNull Resources resources) {
        int photo_null = R.raw.water_img_add;
        Map<String, Bitmap> bitmaps = bitmapCache;
        Bitmap bitmap = bitmaps.get("photo_null");
        if (bitmap == null) {
            bitmap = BitmapUtil.decodeResourceCached(resources, photo_null, Math.min(width, height), true, MediaCacheManager.getBitmapCache());
            if (bitmap != null) {
                bitmaps.put("photo_null", bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Values under 10 become 10, so the element never fades out entirely: 0 becomes 10, which
     * getTextPaint turns into alpha 25.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        if ( opacity < 10 ) {
            this.opacity = 10;
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setText(String text) {
        this.text = TextKits.normalizeNewlines(text);
    }

    /**
     * Replaces any existing file, writes a PNG (PNG ignores the quality argument) to exactly the
     * given path with no extension added, and returns its absolute path; a null bitmap or any
     * exception gives an empty string.
     */
    public String saveBitmap(Bitmap bitmap, String s_path) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(s_path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * x and y are multiplied by the caller's scale to reach template coordinates before the
     * polygon test: point (100, 50) at scale 2 tests (200, 100).
     */
    public boolean contains(float scale, float x, float y) {
        return bounds.contains(x * scale, y * scale);
    }

    @Override
    public Object clone() {
        WaterMDHolder dst = null;
        try {
            dst = (WaterMDHolder) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dst;
    }

    /**
     * Rebuilds from the same source and prefix, so gesture edits, text, color, opacity and
     * sourcePath set later are not carried over; the source object itself is shared.
     */
    public WaterMDHolder copy() {
        WaterMDHolder copy = null;
        try {
            copy = new WaterMDHolder(cachePrefix, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Draws the image tint, then the text, then the effect layer, each inside its own save and
     * restore; originalHasString decides whether the effect layer uses the base matrix.
     */
    public synchronized void draw(@NonNull Context context, @NonNull Canvas canvas, boolean originalHasString) {
        int count = canvas.save();
        ScreenUtils.dpToPx(context, 3.0f);
        boolean isImageSource = source.isImage();
        if (isImageSource) {
            count = canvas.save();
            // Recolors the bitmap from loadImage in place, so the cached copy keeps the tint;
            // repeating with the same color gives the same pixels. This needs the mutable bitmap
            // loadImage decodes.
            Bitmap source = loadImage();
            boolean isTextActuallyLive = BitmapUtil.allBitmapsAlive(source);
            if (isTextActuallyLive) {
                srcRect.set(0, 0, width, height);
                dstRect.set(srcRect);

                // One int per pixel, so a 600×300 bitmap needs 180000 ints.
                int[] pixels = new int[source.getWidth() * source.getHeight()];

                logger.i("draw: count=" + (source.getWidth() * source.getHeight()));
                source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
                // 将不透明像素着色为文字颜色, 保留原透明度
                for (int i = 0; i < pixels.length; i++) {
                    // Fully transparent pixels stay untouched; others take the text color's RGB
                    // but keep their alpha, so 0x80FF0000 with color 0xFF00FF00 becomes 0x8000FF00
                    // and soft edges stay soft.
                    boolean flag = Color.alpha(pixels[i]) != 0;
                    if( flag ) {
                        pixels[i] = Color.argb(Color.alpha(pixels[i]), Color.red(textColor),
                                Color.green(textColor), Color.blue(textColor));
                    }
                }
                source.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

                canvas.drawBitmap(source, srcRect, dstRect, getTextPaint());
            }
            canvas.restoreToCount(count);
        }
        if (source.isText()) {
            count = canvas.save();
            Typeface typeface = MediaFontManager.getTypeface(this.fontName);
            // Size that fits the text into the box width and height, both truncated to int.
            float textSize = MediaTextHelper.fitTextSize(getText(), (int) (source.getTextAttrs().getRight() - source.getTextAttrs().getLeft()), (int) (source.getTextAttrs().getBottom() - source.getTextAttrs().getTop()), 0, typeface);
            getTextPaint().setColor(textColor);
            // The fitted size is used only when it lies between fontSize and fontRatio×fontSize or
            // equals either; outside that range fontSize wins. With fontSize 40 and ratio 0.5 the
            // bound is 20: fitted 55 gives 40, fitted 10 gives 40, fitted 30 gives 30.
            int newRatio = (int) (source.getTextAttrs().getFontRatio() * source.getTextAttrs().getFontSize());
            if ( textSize > source.getTextAttrs().getFontSize() && textSize > newRatio ) {
                getTextPaint().setTextSize(source.getTextAttrs().getFontSize());
            } else if ( textSize < source.getTextAttrs().getFontSize() && textSize < newRatio ){
                getTextPaint().setTextSize(source.getTextAttrs().getFontSize());
            } else {
                getTextPaint().setTextSize(textSize);
            }
            getTextPaint().setTypeface(typeface);
            // The last two arguments name the keys under which the layout and the vertical offset
            // come back.
            SimpleArrayMap<String, Object> mapText = MediaTextHelper.layoutTextDefault(getText(),
                    (int) (source.getTextAttrs().getRight() - source.getTextAttrs().getLeft()),
                    (int) (source.getTextAttrs().getBottom() - source.getTextAttrs().getTop()),
                    getTextPaint(), source.getTextAttrs().getHorizontalAlign(),
                    source.getTextAttrs().getVerticalAlign(), "layout", "offset");
            StaticLayout layout = (StaticLayout) mapText.get("layout");
            float offset = (float) mapText.get("offset");
            // Moves to the box corner, truncated to int, plus the alignment offset, so the layout
            // draws in place.
            canvas.translate((int) source.getTextAttrs().getLeft(), (int) source.getTextAttrs().getTop() + offset);
            // Polar shadow settings become an x, y offset; Math.cos and Math.sin take radians, so
            // angle 0 with distance 10 gives (10, 0).
            float distanceX = (float) (source.getTextAttrs().getShadowDistance() * Math.cos(source.getTextAttrs().getShadowAngle()));
            float distanceY = (float) (source.getTextAttrs().getShadowDistance() * Math.sin(source.getTextAttrs().getShadowAngle()));
            DrawHelper.drawStyledTextWithAlpha(canvas, layout, textEffect.update(textColor, (float) source.getTextAttrs().getStrokeWidth(),
                    source.getTextAttrs().getStrokeColor(), (int) source.getTextAttrs().getShadowSoftness(), distanceX, distanceY, source.getTextAttrs().getShadowColor()),
                    (int) (opacity * 1.0f / 100 * 255));
            // Draws the layout again with the text paint's fill after the styled pass.
            layout.draw(canvas);
            canvas.restoreToCount(count);
        }
        // usePanel is false, so no mask here; preferSourceFile true makes drawLayer read the
        // rendered original file.
        count = drawLayer(context, canvas, count, originalHasString, false, true, 1);
        canvas.restoreToCount(count);

        transformer.placeholder();
    }

    /**
     * Draws only the effect layer into the cached source buffer picked by originalHasString, which
     * also turns on masking, and returns that shared buffer.
     */
    synchronized Bitmap renderBitmap(@NonNull Context context, boolean originalHasString, boolean ignoreTemplateSize) {
        Canvas canvas = new Canvas();
        int count = canvas.save();
        Bitmap bitmap = getSourceBitmap(originalHasString);
        canvas.scale(scale, scale);
        canvas.setBitmap(bitmap);
        drawLayer(context, canvas, count, false, originalHasString,
                false, ignoreTemplateSize ? scale : 1);
        canvas.restoreToCount(count);
        return bitmap;
    }

    /**
     * Checks the shared memory cache under cachePrefix/fileName, else decodes a mutable bitmap
     * limited by max(width, height); an empty fileName skips decoding, and only bitmaps accepted
     * by allBitmapsAlive are cached.
     */
    public synchronized Bitmap loadImage() {
        String path = cachePrefix + File.separator + fileName;
        Bitmap bitmap = MediaCacheManager.getBitmapCache().getMemoryBitmap(path);
        if (bitmap == null && !TextUtils.isEmpty(fileName)) {
            bitmap = BitmapUtil.decodeFileMutable(path, Math.max(width, height), true);
            if (BitmapUtil.allBitmapsAlive(bitmap)) {
                MediaCacheManager.getBitmapCache().put(path, bitmap);
            }
        }
        return bitmap;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHeight() {
        return height;
    }

    public String exportImage(Context context) {
        // The file is named by the current time in milliseconds under the temp work dir, with no
        // extension.
        String sPath = MediaPrepare.getWorkDir(WorkSpace.TEMP_DIR) + File.separator + System.currentTimeMillis();
        // This render has no mask, and its saved path is what the method returns.
        Bitmap fileBitmap = renderBitmap(context, false, true);
        String path = saveBitmap(fileBitmap, sPath);
        if (path != null && !TextUtils.isEmpty(path)) {
            //存原始图片
            Bitmap sourceBitmap = renderBitmap(context, true, false);
            // The masked render goes next to the first file, with sourceName appended to its name.
            saveBitmap(sourceBitmap, sPath + sourceName);
            return path;
        }
        return "";
    }

    /**
     * preferSourceFile reads the original file that hasSourceFile writes. The cache key ends in
     * "0" when useBaseMatrix is true and "1" otherwise, and decoding targets width×scale by
     * height×scale.
     */
    public synchronized Bitmap getImageBitmap(boolean useBaseMatrix, boolean preferSourceFile) {
        String sourcePath = this.sourcePath;
        if (preferSourceFile) {
            sourcePath = this.sourcePath + sourceName;
        }
        String cache = sourcePath + "_image" + (useBaseMatrix ? "0" : "1");
        Bitmap bitmap = MediaCacheManager.getBitmapCache().getMemoryBitmap(cache);
        if (bitmap == null) {
            bitmap = BitmapUtil.decodeFileWithCache(sourcePath, width * (int) (scale), height * (int) (scale), useBaseMatrix, useBaseMatrix, useBaseMatrix, 0, 0, true, MediaCacheManager.getBitmapCache());
            if (BitmapUtil.allBitmapsAlive(bitmap)) {
                MediaCacheManager.getBitmapCache().put(cache, bitmap);
            }
        }
        return bitmap;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * Reapplies opacity on every fetch because setColor also replaces alpha; draw sets the color
     * and then fetches again, so the opacity holds.
     */
    public TextPaint getTextPaint() {
        textPaint.setAlpha((int) (opacity * 1.0f / 100 * 255));
        return textPaint;
    }

    public Matrix getUserMatrix() {
        return userMatrix;
    }

    public WaterMDSouce getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public int getWidth() {
        return width;
    }

    /**
     * A new source path drops earlier gesture edits.
     */
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        resetTransform();
    }

    /**
     * Returns false when sourcePath does not exist, and true on that alone when preferSourceFile
     * is false. Otherwise it renders the masked original into sourcePath+sourceName if that file
     * is missing and reports whether it now exists. That nested render calls drawLayer with
     * preferSourceFile false, so it does not come back here to write again.
     */
    public boolean hasSourceFile(Context context, boolean preferSourceFile) {
        if (!FileUtils.exists(sourcePath)) {
            return false;
        }
        if (!preferSourceFile) {
            return true;
        }
        String file = sourcePath + sourceName;
        if (!FileUtils.exists(file)) {
            saveBitmap(renderBitmap(context, true, false), file);
        }
        return FileUtils.exists(file);
    }

    /**
     * Veils the whole canvas with white at alpha 0x66 (102 of 255, about 40%), then draws the
     * effect layer with masking on, no base matrix, and sourcePath read directly.
     */
    synchronized void drawPreview(@NonNull Context context, @NonNull Canvas canvas) {
        int count = canvas.save();

        Paint placeholder = new Paint();
        placeholder.setColor(0x66ffffff);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), placeholder);
        canvas.restoreToCount(count);

        count = drawLayer(context, canvas, canvas.save(), false, true, false, 1);
        canvas.restoreToCount(count);
        transformer.placeholder();
    }
}
