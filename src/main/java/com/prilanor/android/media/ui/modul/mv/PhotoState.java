/*
 * Holds one poster page: an image uri, a duration, an aspect ratio, a Transformer with a parallel
 * Matrix of user moves, and a list of sticker layers. generate decodes the image at a size chosen
 * by format. For the thumbnail and make formats it draws the image onto a black base bitmap
 * through the transformer, then draws each sticker's background and fitted text on top; the edit
 * format returns the decoded image unchanged. setImageView serves a cached render when it was made
 * at the current stamp, otherwise renders on a pool thread and posts a copy to the main thread.
 * The transform and setter methods set isDirty, so the next setImageView advances the stamp and
 * stops earlier renders from being served.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.PointUtils;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.effect.edit.sticker.StickerConfig;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.edit.sticker.Vertex;
import selnelio.medialib.effect.text.MediaTextHelper;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 海报照片状态
 * 含有图片文件地址以及播放时长
 */
public final class PhotoState implements Cloneable, Serializable {
    private static final long serialVersionUID = 3488931271067649152L;

    private static final Logcat logcat = Logcat.forClass(PhotoState.class);
    /**
     * The format values double as indexes into formatStamps and as parts of cache keys;
     * FORMAT_THUMB selects a 150-pixel width and the other formats 480.
     */
    public final static int FORMAT_THUMB = 1;
    public final static int FORMAT_EDIT = 2;
    public final static int FORMAT_MAKE = 3;
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface Format {}

    /**
     * Used to post finished renders back to the UI thread, since rendering runs on a pool thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Random per instance and used as the prefix of every per-instance cache key, so two pages
     * never share a thumbnail or decoded bitmap entry.
     */
    private final String id = UUID.randomUUID().toString();

    /**
     * Defaults to 2000 until setDuration changes it.
     */
    private long duration = 2000L;
    /**
     * Its translate, rotate and scale are applied to the main image in generate, about a pivot
     * that setSize keeps at the centre of width by height.
     */
    private Transformer transformer;
    /**
     * Drawn in list order by generate, so later stickers land on top; getLayers hands out this
     * same list, which the sticker context then edits in place.
     */
    public ArrayList<StickerInfo> stickers = new ArrayList<>();
    private String uri;
    // poster的画幅比例，默认1比1
    private float aspectRatio = 1.0F;
    /**
     * Starts true, so the first setImageView moves stamp from 0 to 1 and no formatStamps entry,
     * all still 0, matches; any cached bitmap is ignored on first use.
     */
    private boolean isDirty = true;
    // Advanced in setImageView when isDirty is seen; formatStamps holds the stamp each cached
    // format bitmap was made at.
    private int stamp;
    /**
     * Sized FORMAT_MAKE + 1 = 4 so each format value indexes it directly; slot 0 is not used.
     */
    private final int[] formatStamps = new int[FORMAT_MAKE + 1];
    private boolean fitCenter, cnVersion = true;
    /**
     * Receives the same operations as the transformer by post-concatenation; generate reads only
     * the transformer.
     */
    private final Matrix matrix;
    /**
     * The canvas, paint and rects are reused by every generate call, which is why generate is
     * synchronized.
     */
    private final Canvas internalCanvas;

    private final TextPaint internalPaint;
    private final Rect srcRect;
    private final RectF dstRect;
    /**
     * Logical canvas size in which the transformer and sticker vertices are expressed; generate
     * scales everything by output width divided by this width.
     */
    private int width = UiState.getScreenWidth();
    private int height = UiState.getScreenWidth();

    public PhotoState(String uri, boolean cnVersion) {
        this.transformer = new Transformer(width / 2, height / 2);
        this.matrix = new Matrix();
        this.internalCanvas = new Canvas();
        this.internalPaint = DrawHelper.createTextPaint();
        this.srcRect = new Rect();
        this.dstRect = new RectF();

        this.uri = uri;
        this.transformer.saveParent();
        this.cnVersion = cnVersion;
    }
    
    /**
     * Refills the existing list rather than replacing it, so references obtained from getLayers
     * stay valid.
     */
    public void addLayers(List<StickerInfo> layers) {
        this.stickers.clear();
        this.stickers.addAll(layers);
    }
    
    /**
     * Removes the thumbnail display key, each format's decoded main key, the thumbnail base and
     * the shared output base from the cache.
     */
    protected void clear() {
        MediaCacheManager.getBitmapCache().remove(id + "_" + FORMAT_THUMB);
        MediaCacheManager.getBitmapCache().remove(id + "_" + FORMAT_THUMB + "_main");
        MediaCacheManager.getBitmapCache().remove(id + "_" + FORMAT_EDIT + "_main");
        MediaCacheManager.getBitmapCache().remove(id + "_" + FORMAT_MAKE + "_main");
        MediaCacheManager.getBitmapCache().remove(id + "_base");
        MediaCacheManager.getBitmapCache().remove("output_base");
    }
    
    /**
     * Object.clone copies fields shallowly, so a clone keeps the same id, and with it the same
     * cache keys, as well as the same matrix, canvas and sticker list.
     */
    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 主图生成，注意该方法阻塞
     */
    synchronized Bitmap generate(int format) {
        // Null when decoding fails; that null is returned as is.
        Bitmap mainBitmap = getMainBitmap(format);

        if (null != mainBitmap && (FORMAT_THUMB == format || FORMAT_MAKE == format)) {
            Size2D size = getSize(format);

            // Maps logical coordinates to output pixels; for a 1:1 page with width 1080, the
            // thumbnail size is 150, giving 150 / 1080, about 0.139.
            float outputScale = size.getWidth() * 1.0F / width;
            // The returned base is a cached bitmap, possibly shared across pages, so a caller that
            // keeps the result must copy it.
            final Bitmap base = getBaseBitmap(format);
            internalCanvas.setBitmap(base);
            // Saved so that the image's transform does not leak into the sticker passes below.
            int save = internalCanvas.save();
            internalCanvas.scale(outputScale, outputScale);

            srcRect.set(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());
            // When fitCenter is on, the image is cropped to fill width by height; when off, it is
            // fitted inside, both centred into dstRect.
            if (isFitCenter()) {
                PointUtils.cropSizeCenter(new Size2D(srcRect), new Size2D(width, height), dstRect);
            } else {
                PointUtils.fitSizeInside(new Size2D(srcRect), new Size2D(width, height), dstRect);
            }

            internalCanvas.translate(transformer.getTranslateX(), transformer.getTranslateY());
            internalCanvas.rotate(transformer.getRawRotation()
                    , transformer.getPivotX()
                    , transformer.getPivotY());
            internalCanvas.scale(transformer.getScaleX(), transformer.getScaleY(),
                    transformer.getPivotX(), transformer.getPivotY());

            internalCanvas.drawBitmap(mainBitmap, srcRect, dstRect, internalPaint);
            internalCanvas.restoreToCount(save);

            // Each sticker takes two passes, background then text, each in its own save so neither
            // pass's translations affect the other.
            for (StickerInfo sticker : stickers) {
                save = internalCanvas.save();
                Bitmap mainBg = sticker.getMainBg();
                Vertex vertex = sticker.getVertex();
                StickerConfig config = sticker.getConfig();
                float[] points = vertex.getPoints();

                internalCanvas.scale(outputScale, outputScale);
                float vertexX = vertex.getAnchorX();
                float vertexY = vertex.getAnchorY();
                // Only the background pass applies the mirror flip; the text pass below never
                // negates scaleX, so text is not drawn reversed.
                if (vertex.mirrored()) {
                    internalCanvas.rotate(vertex.getRotate(), vertexX, vertexY);
                    internalCanvas.scale(-1 * vertex.getScaleX(), vertex.getScaleY(), vertexX, vertexY);
                } else {
                    internalCanvas.scale(vertex.getScaleX(), vertex.getScaleY(), vertexX, vertexY);
                    internalCanvas.rotate(vertex.getRotate(), vertexX, vertexY);
                }
                // Shifts the quad so that its point at points[8..9] lands on the anchor.
                internalCanvas.translate(vertexX - points[8], vertexY - points[9]);

                srcRect.set(0, 0, mainBg.getWidth(), mainBg.getHeight());
                // points[0..1] and points[4..5] give the background's opposite corners; dstRect is
                // also reused by the text pass for its scale and origin.
                dstRect.set(points[0], points[1], points[4], points[5]);
                internalCanvas.drawBitmap(mainBg, srcRect, dstRect, null);
                internalCanvas.restoreToCount(save);

                save = internalCanvas.save();
                internalCanvas.scale(outputScale, outputScale);
                internalCanvas.scale(vertex.getScaleX(), vertex.getScaleY(), vertexX, vertexY);
                internalCanvas.rotate(vertex.getRotate(), vertexX, vertexY);
                internalCanvas.translate(vertexX - points[8], vertexY - points[9]);

                String text;
                // Edited text uses its first entry, otherwise the localized placeholder; either is
                // cut to the config's max length.
                if (sticker.modified()) {
                    text = sticker.getText()[0];
                } else {
                    text = sticker.getTextHolderI18n();
                }
                if (text.length() > config.getMaxLength()) {
                    text = text.substring(0, config.getMaxLength());
                }

                Typeface typeface = MediaFontManager.getTypeface(sticker.getFont());
                internalPaint.setTypeface(typeface);
                internalPaint.setColor(sticker.getColor());
                // Config values are in background-bitmap pixels; for a 600-pixel bitmap drawn 300
                // wide, the ratio is 2, so a config x of 40 becomes dx 20.
                float resizeRatio = srcRect.width() / dstRect.width();
                float dx = config.getX() / resizeRatio;
                float dy = config.getY() / resizeRatio;
                internalCanvas.translate(dstRect.left + dx, dstRect.top + dy);

                float fitSize = MediaTextHelper.fitTextSize(text
                        , config.getWidth() / resizeRatio
                        , config.getHeight() / resizeRatio
                        , 0
                        , typeface);

                internalPaint.setTextSize(fitSize);
                // The last two arguments name the map keys under which the layout and its vertical
                // offset come back.
                SimpleArrayMap<String, Object> nodeResult = MediaTextHelper.layoutTextDefault(text.trim()
                        , (int) (config.getWidth() / resizeRatio)
                        , (int) (config.getHeight() / resizeRatio)
                        , internalPaint
                        , 1
                        , 1
                        , "layout"
                        , "offset");

                StaticLayout layout = (StaticLayout) nodeResult.get("layout");
                Float offset = (Float) nodeResult.get("offset");
                internalCanvas.translate(0, offset);
                layout.draw(internalCanvas);

                internalCanvas.restoreToCount(save);
            }

            mainBitmap = base;
        }

        return mainBitmap;
    }

    /**
     * Thumbnails get a base bitmap per instance; the other formats share "output_base". A cached
     * bitmap is reused only while its size still matches; otherwise a new one replaces it.
     */
    private Bitmap getBaseBitmap(@Format int format) {
        Size2D size = getSize(format);
        String id = FORMAT_THUMB == format ? (this.id + "_base") : "output_base";
        Bitmap bitmap = MediaCacheManager.getBitmapCache().getMemoryBitmap(id);
        if (null == bitmap || bitmap.getWidth() != size.getWidth() || bitmap.getHeight() != size.getHeight()) {
            bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            MediaCacheManager.getBitmapCache().put(id, bitmap);
        }

        // Filled opaque black on every call, so a reused bitmap never shows a previous render.
        bitmap.eraseColor(0XFF000000);
        return bitmap;
    }

    private Bitmap getMainBitmap(@Format int format) {
        Size2D size = new Size2D(width, height);
        // The local width shadows the field; for the edit format at ratio 0.75, the decode target
        // is 480 by 640.
        int width = FORMAT_THUMB == format ? 150 : 480;
        size.setSize(width, FormatUtils.adjustToEven((int) (width / aspectRatio), false));

        String id = this.id + "_" + format + "_main";
        Bitmap bitmap = MediaCacheManager.getBitmapCache().getMemoryBitmap(id);

        if (null == bitmap) {
            bitmap = BitmapUtil.decodeFileWithCache(uri, size.getWidth(), size.getHeight(), false, false, fitCenter, -1, -1, true, MediaCacheManager.getBitmapCache());
            // Only thumbnail decodes are stored under the main key; other formats are decoded
            // again on each call through the decoder's own cache.
            if (null != bitmap && FORMAT_THUMB == format) {
                MediaCacheManager.getBitmapCache().put(id, bitmap);
            }
        }

        return bitmap;
    }

    private Size2D getSize(@Format int format) {
        Size2D size = new Size2D(width, height);
        int width = FORMAT_THUMB == format ? 150 : 480;

        // Exact float comparison: only a ratio set to exactly 1.0 takes the square branch.
        if (1.0F == aspectRatio) {
            // 1:1
            size.setSize(width, width);
        } else {
            if (FORMAT_THUMB == format) {
                // 非1:1
                size.setSize(width, FormatUtils.adjustToEven((int) (width / aspectRatio), true));
            } else {
                // Non-square renders for the edit and make formats take their size from
                // PhotoManager's output size.
                size.copyFrom(PhotoManager.getInstance().getOutputSize());
            }
        }

        return size;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public long getDuration() {
        return duration;
    }
    
    public List<StickerInfo> getLayers() {
        return stickers;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    /**
     * Only marks the state; nothing renders until the next setImageView.
     */
    public void invalidate() {
        this.isDirty = true;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    /**
     * 设置画幅比例
     *
     * @param aspectRatio 宽度比高度
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Keeps the height and derives the width: height 1080 at ratio 0.75 gives a width of 810.
        setSize((int) (height * aspectRatio), height);
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFitCenter(boolean fitCenter) {
        // XOR is true only when the value actually changes; then the transformer is restored,
        // dropping the user's moves, and the page is marked dirty.
        if (this.fitCenter ^ fitCenter) {
            this.fitCenter = fitCenter;
            this.isDirty = true;
            transformer.restore();
        }
    }
    
    public void setImageView(final int tag, @NonNull final ImageView view, @Format final int format) {
        // Display key; it holds the copied render, separate from the base and main keys.
        final String key = id + "_" + format;
        // A set dirty flag advances the stamp; a cached bitmap is used only if made at the current stamp.
        if (isDirty) {
            // The stamp advances at most once per dirty mark, however many formats are requested
            // afterwards.
            isDirty = false;
            stamp++;
        }
        // Captured now, so a render is recorded against the stamp at request time; if the page is
        // invalidated meanwhile, the stored stamp is stale and the next call renders again.
        final int current = stamp;
        // Guards the cache read and the stamp check together against the pool thread writing both.
        synchronized (formatStamps) {
            Bitmap bitmap = MediaCacheManager.getBitmapCache().get(key);
            if (null != bitmap && current == formatStamps[format]) {
                view.setImageBitmap(bitmap);
                return;
            }
        }

        TaskPoolFactory.submit2(() -> {
            final Bitmap generated;
            // Same monitor as the synchronized generate, so the copy is taken before another
            // render can erase the base.
            synchronized (PhotoState.this) {
                final Bitmap base = generate(format);
                // A copy is kept because base may be the shared base bitmap, which the next
                // generate erases.
                generated = null == base ? null : base.copy(Bitmap.Config.ARGB_8888, false);
            }
            // A failed decode leaves the view unchanged.
            if (null == generated) return;
            synchronized (formatStamps) {
                MediaCacheManager.getBitmapCache().put(key, generated);
                formatStamps[format] = current;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The view's tag must hold an Integer equal to tag; a view re-tagged meanwhile
                    // keeps its new content.
                    if (tag == (int) view.getTag()) view.setImageBitmap(generated);
                }
            });
        });
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Keeps the transform pivot at the centre of the new logical size; the aspect ratio is not
        // recomputed.
        this.transformer.setPivot(width / 2F, height / 2F);
    }

    @Override
    public String toString() {
        return "PosterPhotoState{" +
                "uri='" + uri + '\'' +
                ", duration=" + duration +
                ", fitCenter=" + fitCenter +
                ", matrix=" + matrix +
                ", stickers=" + stickers+
                '}';
    }

    void transformMirror() {
        // Flips horizontally about the pivot in both the transformer and the matrix.
        transformer.scale(-1, 1);
        matrix.postScale(-1, 1, transformer.getPivotX(), transformer.getPivotY());
        isDirty = true;
    }

    void transformRotate(float angle) {
        transformer.addRotation(angle);
        matrix.postRotate(angle, transformer.getPivotX(), transformer.getPivotY());
        isDirty = true;
    }

    void transformScale(float sx, float sy, float focusX, float focusY) {
        transformer.scale(sx, sy);
        // The matrix scales about the given focus, while generate scales the image about the
        // transformer's pivot.
        matrix.postScale(sx, sy, focusX, focusY);
        isDirty = true;
    }

    void transformTranslate(float dx, float dy) {
        transformer.translate(dx, dy);
        matrix.postTranslate(dx, dy);
        isDirty = true;
    }
}
