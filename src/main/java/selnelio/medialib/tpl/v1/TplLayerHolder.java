/*
 * Holds one layer of a picture template, either a text box or a media slot for a picture, video or
 * head image, and draws it onto canvases and offscreen bitmaps. The constructor turns the source's
 * posture into two parallel placements, the Matrix baseMatrix and the Transformer, and builds the
 * layer's outline quad. It then resets editing state and imports a file if one sits beside the
 * template. The drawing methods share one TextPaint and two scratch rectangles per instance, which
 * is why they are synchronized. The offscreen renders also share static buffers with every other
 * holder.
 */
package selnelio.medialib.tpl.v1;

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
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.TextKits;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.PointUtils;

import selnelio.medialib.R;
import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.effect.draw.TextEffect;
import selnelio.medialib.effect.text.MediaTextHelper;
import selnelio.medialib.tpl.Bezier3p;
import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.TplState;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Desc:模板层内容
 */
public final class TplLayerHolder {
    static {
        Logcat.forClass(TplLayerHolder.class);
    }

    /**
     * Static, so every holder reads and writes the same buffers under at most three keys, those
     * built in obtainBuffer. A buffer keeps the size of the holder that first created it.
     */
    private final static Map<String, Bitmap> bitmapCache = new ArrayMap<>();

    /**
     * Built from the constructor's width and height arguments, not from the template size held in
     * the width and height fields; for example, 720 and 1280 give "720-1280".
     */
    public final String sizeKey;
    public final String baseDir;                // 模板资源文件存放目录
    private final TplSource source;
    /**
     * Reference resolution copied from TplConfig. Buffers, default templates, covers and decoded
     * imports are all sized to it, and the hit tests scale touch points into it.
     */
    private final int width, height;            // 参考分辨率
    /**
     * Joined to baseDir to find the cover in loadCover and getCacheKeys.
     */
    private final String fileName;              // 缩略图的文件名
    private String font;
    private String text;
    /**
     * First-frame thumbnail, set whenever the type becomes video. drawContent and drawClipped draw
     * it in place of a decoded image, and release drops it.
     */
    private Bitmap videoFrame;
    private String filePath;                    // 导入文件地址
    /**
     * Maps layer-local coordinates into template space. It is built from the posture, or replaced
     * by the frame-to-mask mapping when the posture has a mask.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's own adjustment, concatenated after baseMatrix when drawing. resetState clears it
     * and restoreState reloads it from a TplState.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Reused for every offscreen render; a cached buffer is attached per call and detached in
     * release.
     */
    private final Canvas bufferCanvas = new Canvas();
    private final Canvas maskCanvas = new Canvas();
    /**
     * Scratch paint shared by all draw methods, which change its alpha, color, size, typeface and
     * style. Alpha is put back to 255 after each translucent draw.
     */
    private final TextPaint paint = DrawHelper.createTextPaint();
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    private final TextEffect textEffect = new TextEffect();
    /**
     * Cleared and refilled on every getCacheKeys call.
     */
    private final Set<String> cacheKeys = new HashSet<>(4);
    /**
     * Holds the same posture as baseMatrix, but in a form the play icon drawing reads back (pivot,
     * rotation, scale, parent translation).
     */
    private final Transformer transformer;

    /**
     * shape is the layer's outline in template space, and innerRect is that outline scaled by
     * 0.25, used only by hitTestMask.
     */
    private TplRectF shape, innerRect;
    /**
     * type is 1 for text, 2 for picture and 3 for video. It stays 0 for other sources until
     * loadFile or restoreState sets it.
     */
    private int type, color;
    private boolean beauty, playing, paused, unclipped, maskHit;
    /**
     * Only restoreState assigns this; it is read back through getH5Url.
     */
    private String h5Url;

    /**
     * The width and height arguments feed only sizeKey; the layer's own size comes from tpl.
     */
    public TplLayerHolder(@NonNull TplSource source, int width, int height, @NonNull TplConfig tpl, String fileName) {
        this.sizeKey = width + "-" + height;
        this.baseDir = tpl.getPath();
        this.source = source;
        this.width = tpl.getWidth();
        this.height = tpl.getHeight();
        this.fileName = fileName;
        // Head sources start as pictures, so they follow the picture paths even before any file is
        // imported.
        if (source.isText()) {
            type = 1;
        } else if (source.isHead()) {
            type = 2;
        }
        TplPresent present = source.getPresent();
        // Present font codes 0 and 1 map to two fixed built-in font names; any other code uses the
        // present's named font.
        font = present.getFont() == 0 ? "系统" : 1 == present.getFont() ? "系统加粗" : present.getFontName();
        text = present.getContent();
        color = present.getColor();

        // 变换矩阵
        final Posture posture = source.getPresent().getPosture();
        // The transformer pivots on the anchor. It is moved so the anchor lands on the posture
        // position, then rotated, then scaled by the percentage, so a posture scale of 50 gives
        // 0.5.
        transformer = new Transformer(posture.getAnchorX(), posture.getAnchorY());
        transformer.translate(posture.getX() - transformer.getPivotX(), posture.getY() - transformer.getPivotY());
        transformer.addRotation(posture.getRotation());
        transformer.scale(posture.getScale() / 100F, posture.getScale() / 100F);
        // Snapshots this placement; resetState's transformer.restore returns to the last snapshot.
        transformer.saveParent();

        // Post-concatenation order matters. The anchor goes to the origin, the layer rotates and
        // scales about it, then it moves to the posture position. For example, anchor (100,50),
        // rotation 0, scale 200 and position (300,400) send local (110,50) to (10,0), then (20,0),
        // then (320,400).
        baseMatrix.postTranslate(-posture.getAnchorX(), -posture.getAnchorY());
        baseMatrix.postRotate(posture.getRotation(), 0, 0);
        baseMatrix.postScale(posture.getScale() / 100F, posture.getScale() / 100F, 0, 0);
        baseMatrix.postTranslate(posture.getX(), posture.getY());

        if (isText()) {
            // Text layers use an axis-aligned box from the present's x, y, width and height. The
            // posture matrices are not applied to this box.
            shape = new TplRectF(
                    new PointF(present.getX(), present.getY()),
                    new PointF(present.getX() + present.getWidth(), present.getY()),
                    new PointF(
                            present.getX() + present.getWidth(),
                            present.getY() + present.getHeight()
                    ),
                    new PointF(present.getX(), present.getY() + present.getHeight())
            );
        } else {
            // With a mask, the posture rotation and scale computed above are discarded. Both
            // placements become the projective mapping from the four reference-frame corners onto
            // the mask bounds quad.
            if (posture.hasMask()) {
                shape = posture.getMask().getBounds();

                final TplRectF src = new TplRectF(new float[]{
                        0, 0, this.width, 0, this.width, this.height, 0, this.height
                });

                transformer.setFromArray(PointUtils.buildTransformArray(src.getVertices(), shape.getVertices(), true));
                // Re-snapshot, so that later restores return to the mask mapping rather than the
                // posture placement.
                transformer.saveParent();
                baseMatrix.set(PointUtils.buildTransformMatrix(src.getVertices(), shape.getVertices(), true));
            } else {
                shape = new TplRectF(
                        new PointF(0, 0),
                        new PointF(this.width, 0),
                        new PointF(this.width, this.height),
                        new PointF(0, this.height)
                );
                // Without a mask, the full reference frame is pushed through baseMatrix, so shape
                // is where the layer's frame lands in template space.
                shape.transform(baseMatrix);
            }
        }

        innerRect = shape.scale(0.25F);

        // 恢复状态
        resetState();

        // A file named after the source inside the template directory is imported as a picture
        // (loadFile with 1). This replaces the type chosen above, even for a text source.
        String importPath = tpl.getPath() + File.separator + source.getName();
        if (FileUtils.exists(importPath)) {
            loadFile(importPath, 1);
        }
    }

    /**
     * Returns the transformer to its last saved parent and clears the user matrix and all playback
     * and beauty flags. The draw and hit-test geometry is left alone.
     */
    private void resetState() {
        transformer.restore();
        userMatrix.reset();
        playing = paused = beauty = false;
    }

    /**
     * Drops only the make and mask buffers; the plain "_source_base" buffer stays until release
     * clears the whole map.
     */
    public static void clearBitmapCache() {
        bitmapCache.remove("_source_base_make");
        bitmapCache.remove("_source_base_mask");
    }

    // 持有默认背景模板和用户拖入的缓冲纹理
    private Bitmap obtainBuffer(boolean make, boolean mask) {
        // The key suffix is chosen with make taking priority over mask: (true, any) gives "_make",
        // (false, true) gives "_mask" and (false, false) gives no suffix. A cached buffer is
        // erased to transparent before reuse, so the previous render does not show through. On an
        // Exception or an OutOfMemoryError it shows an error dialog and returns null.
        synchronized (this) {
            Bitmap bitmap;
            String keySuffix = "_source_base" + (make ? ("_make") : mask ? "_mask" : "");
            try {
                bitmap = bitmapCache.get(keySuffix);
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmapCache.put(keySuffix, bitmap);
                }

                if (bitmap != null) bitmap.eraseColor(Color.TRANSPARENT);
            } catch (Exception e) {
                MediaActionContext.getInstance().showErrorDialogAndExit(TplLayerHolder.class.getCanonicalName() + ": encoder exception [encoder not supported]", "对不起,模板制作失败");
                return null;
            } catch (OutOfMemoryError oom) {
                MediaActionContext.getInstance().showErrorDialogAndFinish(TplLayerHolder.class.getCanonicalName() + ": OutOfMemoryError exception [OutOfMemoryError not supported]", MediaActionContext.getInstance().getString(R.string.media_select_native_video_error) + "(10011)");
                return null;
            }
            return bitmap;
        }
    }

    /**
     * Picks a bundled placeholder by comparing the reference aspect ratio for exact float
     * equality. For example, 720x1280 gives 0.5625, which equals 9/16F. Within each ratio the mask
     * variant wins if isMask is set, then the head default, then the video or the picture
     * placeholder depending on whether the source can import video. Any other ratio falls to the
     * last branch, which picks the same resources as the 4:3 branch.
     */
    private synchronized Bitmap loadDefaultTemplate(@NonNull Resources resources, boolean isMask) {
        float ratio = width * 1F / height;
        int actualRes = 0;
        boolean prepared = source != null && source.canImportVideo();
        if (1F == ratio) {
            actualRes = isMask ? R.raw.tpl_head_mask : isHeadTemplate() ? R.raw.tpl_default_head : prepared ? R.raw.tpl_default_rect_video : R.raw.tpl_default_rect_pic;
        } else if (16 / 9F == ratio) {
            actualRes = isMask ? R.raw.tpl_hd_head_mask : isHeadTemplate() ? R.raw.tpl_hd_default_head : prepared ? R.raw.tpl_v2_default_video : R.raw.tpl_v2_default_pic;
        } else if (9 / 16F == ratio) {
            actualRes = isMask ? R.raw.tpl_rect_head_mask : isHeadTemplate() ? R.raw.tpl_rect_default_head : prepared ? R.raw.tpl_v2_default_video : R.raw.tpl_v2_default_pic;
        } else if (40 / 63F == ratio) {
            actualRes = isMask ? R.raw.tpl_h5_head_mask : isHeadTemplate() ? R.raw.tpl_h5_default_head : prepared ? R.raw.tpl_v2_default_video : R.raw.tpl_v2_default_pic;
        } else if (4 / 3F == ratio) {
            actualRes = isMask ? R.raw.tpl_head_mask : isHeadTemplate() ? R.raw.tpl_default_head : prepared ? R.raw.tpl_v2_default_video : R.raw.tpl_v2_default_pic;
        } else {
            actualRes = isMask ? R.raw.tpl_head_mask : isHeadTemplate() ? R.raw.tpl_default_head : prepared ? R.raw.tpl_v2_default_video : R.raw.tpl_v2_default_pic;
        }

        // API 24 and above decode at ARGB_8888, except on devices SystemKits flags. Those and
        // older versions use ARGB_4444, which takes 2 bytes per pixel instead of 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !SystemKits.isOppoDevice()) {
            return TplHelper.decodeResource(resources, actualRes, width, height, true, false, Bitmap.Config.ARGB_8888);
        }

        return TplHelper.decodeResource(resources, actualRes, width, height, true, false, Bitmap.Config.ARGB_4444);
    }

    public int getWidth() {
        return width;
    }

    /**
     * A type argument of 1 makes the layer a picture, and any other value makes it a video.
     * Importing also discards the user matrix and the playback and beauty flags through
     * resetState.
     */
    public void loadFile(String file, int type) {
        filePath = file;
        this.type = 1 == type ? 2 : 3;
        resetState();
        if (isVideo()) videoFrame = MediaCoreKits.extractThumbnail(filePath, 1000);
    }

    public boolean isBeauty() {
        return beauty;
    }

    public boolean isHeadTemplate() {
        return source.isHead();
    }

    public boolean isPicture() {
        return 2 == type;
    }

    /**
     * Answers for the current filePath only, which the draw methods check on every call to choose
     * the imported image or the default template.
     */
    public boolean hasFile() {
        return FileUtils.exists(filePath);
    }

    public boolean isMaskHit() {
        return maskHit;
    }

    public boolean isText() {
        return 1 == type;
    }

    public boolean isVideo() {
        return 3 == type;
    }

    /**
     * Media and head layers that are not video are drawn under baseMatrix then userMatrix. The
     * image keeps its aspect ratio and its shorter side equals the shorter reference side. For a
     * 720x1280 reference, a 1000x500 image (ratio 2) is drawn 1440x720, and a 500x1000 image is
     * drawn 720x1440. Video draws its thumbnail at the origin, unscaled, unless it is paused and
     * the shape argument is false. Text layers draw nothing here. The boolean shape parameter
     * hides the shape field inside this method.
     */
    synchronized void drawContent(@NonNull Context context, @NonNull Canvas canvas, boolean shape) {
        int bufferId = canvas.save();
        final float min = Math.min(width, height);
        if (!isVideo() && (getSource().isMedia() || getSource().isHead())) {
            canvas.concat(baseMatrix);
            canvas.concat(userMatrix);
            final Bitmap bitmap = hasFile() ? loadImage() : loadDefaultTemplate(context.getResources(), false);
            if (BitmapUtil.allBitmapsAlive(bitmap)) {
                float scale1 = bitmap.getWidth() * 1F / bitmap.getHeight();
                float dstWidth = scale1 > 1F ? min * scale1 : min;
                float dstHeight = scale1 > 1F ? min : min / scale1;
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect.set(0, 0, dstWidth, dstHeight);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            }
        } else if (isVideo() && (!paused || shape)) {
            if (videoFrame != null && !videoFrame.isRecycled())
                canvas.drawBitmap(videoFrame, 0, 0, paint);
        }

        canvas.restoreToCount(bufferId);

    }

    /**
     * Non-video media is clipped to the outline path and filled black first, unless unclipped is
     * set. Non-head images are then centre-cropped to cover the outline's bounds. For a 400x300
     * outline (ratio 1.33), an image of ratio 2 becomes 600x300 spanning -100..500, and one of
     * ratio 1 becomes 400x400 spanning -50..350. The result is then shifted to the outline's
     * top-left vertex.
     */
    synchronized void drawClipped(@NonNull Context context, @NonNull Canvas canvas, boolean drawBackground, boolean forceDraw) {
        int bufferId = canvas.save();
        if (!isVideo() && (getSource().isMedia() || getSource().isHead())) {
            if (!unclipped) {
                canvas.clipPath(shape.getPath());
                canvas.drawColor(Color.BLACK);
            }

            // Only head layers take baseMatrix here. For other media, dstRect is already placed in
            // template space by the offset to the outline corner.
            if (isHeadTemplate()) canvas.concat(baseMatrix);
            canvas.concat(userMatrix);

            final Bitmap bitmap = hasFile() ? loadImage() : loadDefaultTemplate(context.getResources(), false);
            if (BitmapUtil.allBitmapsAlive(bitmap)) {
                float scale = bitmap.getWidth() * 1F / bitmap.getHeight();
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                final float srcRatio = shape.getAspectRatio();
                final float srcWidth = shape.getWidth();
                final float srcHeight = shape.getHeight();

                if (!isHeadTemplate()) {
                    if (scale > srcRatio) {
                        dstRect.set(-(scale * srcHeight - srcWidth) / 2, 0, srcWidth + (scale * srcHeight - srcWidth) / 2, srcHeight);
                    } else {
                        dstRect.set(0, -(srcWidth / scale - srcHeight) / 2, srcWidth, srcHeight + (srcWidth / scale - srcHeight) / 2);
                    }
                    dstRect.offset(shape.getVertexLT().x, shape.getVertexLT().y);
                } else {
                    float min = Math.min(width, height);
                    float dstWidth = scale > 1F ? min * scale : min;
                    float dstHeight = scale > 1F ? min : min / scale;
                    srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    dstRect.set(0, 0, dstWidth, dstHeight);
                }
                // Translucent only when a background is requested and the clip is active. The
                // alpha is reset right after drawing because the paint is shared.
                if (drawBackground && !unclipped) {
                    paint.setAlpha(93);
                }
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                paint.setAlpha(255);
            }
        } else if (isVideo() && (!paused || forceDraw)) {
            if (videoFrame != null && !videoFrame.isRecycled())
                canvas.drawBitmap(videoFrame, new Rect(0, 0, videoFrame.getWidth(), videoFrame.getHeight()), new RectF(0, 0, width, height), paint);
        }
        canvas.restoreToCount(bufferId);
    }

    /**
     * The file, type, user matrix, transform and video thumbnail come back only if the saved
     * import file still exists; otherwise the current ones stay. Text, font, h5Url and beauty are
     * taken as saved. A saved color of 0 keeps the current color.
     */
    void restoreState(@NonNull TplState frozen) {
        if (FileUtils.exists(frozen.importUri)) {
            filePath = frozen.importUri;
            this.type = frozen.type;
            userMatrix.setValues(frozen.matrix);
            transformer.setFromArray(frozen.transform);
            if (isVideo()) videoFrame = MediaCoreKits.extractThumbnail(filePath, 1000);
        }
        text = frozen.text;
        font = frozen.font;
        h5Url = frozen.h5Url;
        beauty = frozen.beauty;
        if (frozen.color != 0) color = frozen.color;
    }

    TplState saveState() {
        return new TplState(this);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * Non-video layers are always left not playing and not paused. For video, paused suppresses
     * the frame in drawContent and drawClipped unless forced. playing hides the play icon in
     * drawPreview and drawLayer when the layer is not current.
     */
    public void setPlayState(boolean playing, boolean paused) {
        if (isVideo()) {
            this.playing = playing;
            this.paused = paused;
        } else {
            this.playing = this.paused = false;
        }
    }

    public void setText(String text) {
        this.text = TextKits.normalizeNewlines(text);
    }

    // 是否取消剪切模板图片的显示
    public void setUnclipped(boolean unclipped) {
        // When set, drawClipped skips the clip, the black fill and the translucent alpha.
        this.unclipped = unclipped;
    }

    /**
     * The async path decodes on a pool thread through the synchronized loadImage, sets beauty to
     * true and then runs the callback on that same thread. Because beauty is set after the decode,
     * that first decode is not beautified. The sync path turns beauty off and runs the callback on
     * the caller's thread. The runnable must not be null.
     */
    public void preparePreview(boolean async, Runnable runnable) {
        if (async) {
            TaskPoolFactory.submit2(new Runnable() {
                @Override
                public void run() {
                    loadImage();
                    beauty = true;
                    runnable.run();
                }
            });
        } else {
            beauty = false;
            runnable.run();
        }
    }

    public boolean isMediaLayer() {
        return !isText();
    }

    /**
     * Touch coordinates from an output view are scaled into the reference frame by the ratio of
     * the shorter sides. For example, a 720x1280 reference shown at 360x640 gives a factor of 2,
     * so a tap at (100,200) is tested at (200,400) against the outline.
     */
    public boolean containsPoint(int outW, int outH, float x, float y) {
        final float factor = Math.min(width, height) * 1F / Math.min(outW, outH);
        return shape.contains(x * factor, y * factor);
    }

    /**
     * Uses the same scaling as containsPoint but tests the quarter-size inner rect. Only video
     * layers can report a hit. The result is also kept for isMaskHit and cleared at the start of
     * each call.
     */
    public boolean hitTestMask(int outW, int outH, float x, float y) {
        maskHit = false;
        final float factor = Math.min(width, height) * 1F / Math.min(outW, outH);
        if (innerRect.contains(x * factor, y * factor)) {
            if (isVideo()) maskHit = true;
        }

        return maskHit;
    }

    /**
     * Clearing the static map drops the buffers that every other holder also uses.
     */
    public void release() {
        bufferCanvas.setBitmap(null);
        maskCanvas.setBitmap(null);
        bitmapCache.clear();
        videoFrame = null;
    }

    // 渲染带背景的图片画布(缩小的)
    public synchronized void drawPreview(@NonNull Context context, @NonNull Canvas canvas, boolean drawBackground, boolean isCurrent) {
        int bufferId = canvas.save();

        Bitmap cover = loadCover();
        int padding = ScreenUtils.dpToPx(context, 3);

        TplPresent present = getSource().getPresent();
        canvas.restoreToCount(bufferId);

        // 渲染缩略缓存
        bufferId = canvas.save();
        if (BitmapUtil.allBitmapsAlive(cover)) {
            srcRect.set(0, 0, cover.getWidth(), cover.getHeight());
            dstRect.set(0, 0, width, height);
            if (drawBackground) {
                paint.setAlpha(93);
            }
            canvas.drawBitmap(cover, srcRect, dstRect, paint);
            paint.setAlpha(255);
        }

        // The icon bitmap is drawn r by r, where r is the longer reference side, then scaled by s
        // about the inner rect's centre, so it ends up r1 pixels wide. For example, a 1280 side
        // and 40 dp at density 3 give s = 120/1280 = 0.09375.
        if (isVideo() && (isCurrent || !playing)) {
            float r = Math.max(width, height);
            float r1 = ScreenUtils.dpToPx(context, isCurrent ? 40 : 30);
            float s = r1 * 1F / r;
            Bitmap playIcon = MediaCacheManager.getBitmap(context, "play-icon");
            if (BitmapUtil.allBitmapsAlive(playIcon)) {
                // The canvas follows the transformer's saved parent translation and its rotation
                // and scale about its pivot, so the icon tracks the layer's posture.
                canvas.translate(transformer.getParent().getTranslateX(), transformer.getParent().getTranslateY());
                canvas.rotate(transformer.getRawRotation(), transformer.getPivotX(), transformer.getPivotY());
                canvas.scale(transformer.getScaleX(), transformer.getScaleY(), transformer.getPivotX(), transformer.getPivotY());
                srcRect.set(0, 0, playIcon.getWidth(), playIcon.getHeight());
                canvas.scale(s, s, innerRect.getCenter().x, innerRect.getCenter().y);
                dstRect.set(0, 0, r, r);
                canvas.drawBitmap(playIcon, srcRect, dstRect, paint);
            }
        }

        canvas.restoreToCount(bufferId);

        bufferId = canvas.save();
        // The text size is fitted to the box inside a 3 dp padding, with no cap here, unlike
        // drawLayer. MediaTextHelper returns the StaticLayout and a vertical offset under the
        // requested keys. The box outline is stroked only for layers that are not current, before
        // the text is moved down by the offset.
        if (isText()) {
            Typeface typeFace = MediaFontManager.getTypeface(font);
            float testSize = MediaTextHelper.fitTextSize(getText(), present.getWidth(), present.getHeight(), padding, typeFace);
            paint.setColor(color);
            paint.setTextSize(testSize);
            paint.setTypeface(typeFace);
            SimpleArrayMap<String, Object> result = MediaTextHelper.layoutTextDefault(getText(), (int) present.getWidth(), (int) present.getHeight(),
                    paint, present.getAlign(), present.getVerticalAlign(), "layout", "offset");

            StaticLayout layout = (StaticLayout) result.get("layout");
            float offset = (float) result.get("offset");
            canvas.translate(present.getX(), present.getY());
            paint.setColor(0xFF31B9F4);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            dstRect.set(0, 0, present.getWidth(), present.getHeight());
            if (!isCurrent) canvas.drawRect(dstRect, paint);
            canvas.translate(0, offset);
            DrawHelper.drawStyledText(canvas, layout,
                    textEffect.update(
                            color,
                            present.getBorder(), present.getBorderColor(),
                            present.getDropShadow(), present.getDropShadow(), present.getDropShadow(), present.getDropShadowColor()
                    )
            );
        }
        canvas.restoreToCount(bufferId);
        // Snapshots the transformer again with the same call the constructor uses, so a later
        // resetState restores this state.
        transformer.saveParent();
    }

    // 渲染带背景的图片画布(缩小的)
    synchronized void drawLayer(@NonNull Context context, @NonNull Canvas canvas, boolean drawBackground, boolean isCurrent) {
        int bufferId = canvas.save();

        final Bitmap cover = loadCover();
        final int padding = ScreenUtils.dpToPx(context, 3);

        TplPresent present = getSource().getPresent();

        // 渲染缩略缓存
        if (BitmapUtil.allBitmapsAlive(cover)) {
            srcRect.set(0, 0, cover.getWidth(), cover.getHeight());
            dstRect.set(0, 0, width, height);
            if (drawBackground) {
                paint.setAlpha(93);
            }
            canvas.drawBitmap(cover, srcRect, dstRect, paint);
            paint.setAlpha(255);
        }

        if (isVideo() && (isCurrent || !playing)) {
            float r = Math.max(width, height);
            float r1 = ScreenUtils.dpToPx(context, isCurrent ? 40 : 30);
            float s = r1 * 1F / r;
            final Bitmap playIcon = MediaCacheManager.getBitmap(context, "play-icon");
            if (BitmapUtil.allBitmapsAlive(playIcon)) {
                canvas.translate(transformer.getParent().getTranslateX(), transformer.getParent().getTranslateY());
                canvas.rotate(transformer.getRawRotation(), transformer.getPivotX(), transformer.getPivotY());
                canvas.scale(transformer.getScaleX(), transformer.getScaleY(), transformer.getPivotX(), transformer.getPivotY());
                srcRect.set(0, 0, playIcon.getWidth(), playIcon.getHeight());
                canvas.scale(s, s, innerRect.getCenter().x, innerRect.getCenter().y);
                dstRect.set(0, 0, r, r);
                canvas.drawBitmap(playIcon, srcRect, dstRect, paint);
            }
        }

        canvas.restoreToCount(bufferId);

        bufferId = canvas.save();
        if (isText()) {
            Typeface typeFace = MediaFontManager.getTypeface(font);
            float testSize = MediaTextHelper.fitTextSize(getText(), present.getWidth(), present.getHeight(), padding, typeFace);
            paint.setColor(color);
            if (testSize > getSource().getPresent().getMaxFontSize()) {
                paint.setTextSize(getSource().getPresent().getMaxFontSize());
            } else {
                paint.setTextSize(testSize);
            }
            paint.setTypeface(typeFace);
            SimpleArrayMap<String, Object> result = MediaTextHelper.layoutTextDefault(getText(), (int) present.getWidth(), (int) present.getHeight(), paint, present.getAlign(), present.getVerticalAlign(), "layout", "offset");
            StaticLayout layout = (StaticLayout) result.get("layout");
            float offset = (float) result.get("offset");
            canvas.translate(present.getX(), present.getY());
            paint.setColor(0xFF31B9F4);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            dstRect.set(0, 0, present.getWidth(), present.getHeight());
            if (!isCurrent) canvas.drawRect(dstRect, paint);
            canvas.translate(0, offset);
            DrawHelper.drawStyledText(canvas, layout, textEffect.update(color, present.getBorder(), present.getBorderColor(), present.getDropShadow(), present.getDropShadow(), present.getDropShadow(), present.getDropShadowColor()));
        }

        canvas.restoreToCount(bufferId);
        transformer.saveParent();
    }

    // 渲染预览缓存
    synchronized Bitmap renderToBitmap(@NonNull Context context, boolean video, boolean mask) {
        // 主要针对视频 [有视频数据且要求绘制视频帧 || 不含有视频数据]
        Canvas canvas = bufferCanvas;
        Bitmap bitmap = obtainBuffer(mask, false);
        canvas.setBitmap(bitmap);
        int bufferId = canvas.save();

        Bitmap cover = loadCover();
        int padding = ScreenUtils.dpToPx(context, 3);

        float min = Math.min(width, height);
        final TplPresent present = getSource().getPresent();

        // 背景媒体(对于模式图片和整体图片进行分离绘制)
        if ((!isVideo() || video) && (getSource().isMedia() || getSource().isHead())) {
            if (!mask) canvas.concat(baseMatrix);
            canvas.concat(userMatrix);
            final Bitmap preparedBitmap = hasFile() ? loadImage() : loadDefaultTemplate(context.getResources(), false);
            if (BitmapUtil.allBitmapsAlive(preparedBitmap)) {
                float factor = preparedBitmap.getWidth() * 1F / preparedBitmap.getHeight();
                float dstWidth = factor > 1F ? min * factor : min;
                float dstHeight = factor > 1F ? min : min / factor;
                srcRect.set(0, 0, preparedBitmap.getWidth(), preparedBitmap.getHeight());
                dstRect.set(0, 0, dstWidth, dstHeight);
                canvas.drawBitmap(preparedBitmap, srcRect, dstRect, paint);
            }

            // Restoring to the base save drops the matrices before compositing. DST_IN keeps the
            // drawn image only where the mask has alpha, either a Bezier mask drawn into its own
            // cached buffer or the bundled head mask.
            if (mask && isMediaLayer() && !isVideo()) {
                canvas.restoreToCount(bufferId);
                // A local paint, so the transfer mode never touches the shared field paint.
                final Paint paint = DrawHelper.createTextPaint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                if (getSource().getPresent().getPosture().hasMask()) {
                    final TplMask tplPath = present.getPosture().getMask();
                    final Bitmap bufferMask = obtainBuffer(false, true);
                    maskCanvas.setBitmap(bufferMask);
                    DrawHelper.drawBezierPath(maskCanvas, null, tplPath.getCurves().toArray(new Bezier3p[tplPath.getCurves().size()]));
                    canvas.drawBitmap(bufferMask, 0, 0, paint);
                } else if (isHeadTemplate()) {
                    final Bitmap preparedMask = loadDefaultTemplate(context.getResources(), true);
                    if (preparedMask != null) {
                        // The head mask is scaled with the same shorter-side rule as the image, so
                        // the two line up at the origin.
                        float factor = preparedMask.getWidth() * 1F / preparedMask.getHeight();
                        float dstWidth = factor > 1F ? min * factor : min;
                        float dstHeight = factor > 1F ? min : min / factor;
                        canvas.drawBitmap(preparedMask, new Rect(0, 0, preparedMask.getWidth(), preparedMask.getHeight()), new RectF(0, 0, dstWidth, dstHeight), paint);
                    }
                }
                paint.setXfermode(null);
            }
        }
        canvas.restoreToCount(bufferId);

        // 渲染缩略缓存
        bufferId = canvas.save();
        if (!mask && BitmapUtil.allBitmapsAlive(cover)) {
            srcRect.set(0, 0, cover.getWidth(), cover.getHeight());
            dstRect.set(0, 0, width, height);
            canvas.drawBitmap(cover, srcRect, dstRect, paint);
            paint.setAlpha(255);
        }

        canvas.restoreToCount(bufferId);

        bufferId = canvas.save();
        if (isText()) {
            Typeface typeFace = MediaFontManager.getTypeface(font);
            float testSize = MediaTextHelper.fitTextSize(getText(), present.getWidth(), present.getHeight(), padding, typeFace);
            paint.setColor(color);
            paint.setTextSize(testSize);
            paint.setTypeface(typeFace);
            SimpleArrayMap<String, Object> result = MediaTextHelper.layoutTextDefault(getText(), (int) present.getWidth(), (int) present.getHeight(), paint, present.getAlign(), present.getVerticalAlign(), "layout", "offset");
            final StaticLayout layout = (StaticLayout) result.get("layout");
            final float offset = (float) result.get("offset");
            // The text is placed at the box origin, moved down by the layout's vertical offset.
            canvas.translate(present.getX(), present.getY() + offset);
            DrawHelper.drawStyledText(canvas, layout, textEffect.update(color, present.getBorder(), present.getBorderColor(), present.getDropShadow(), present.getDropShadow(), present.getDropShadow(), present.getDropShadowColor()));
        }
        canvas.restoreToCount(bufferId);
        transformer.saveParent();
        return bitmap;
    }

    // 渲染导出缓存
    public synchronized Bitmap renderClippedBitmap(@NonNull Context context, boolean video, boolean mask) {
        // 主要针对视频 [有视频数据且要求绘制视频帧 || 不含有视频数据]
        final Canvas canvas = bufferCanvas;
        final Bitmap bitmap = obtainBuffer(mask, false);
        if (bitmap == null)
            return null;
        canvas.setBitmap(bitmap);
        int bufferId = canvas.save();

        final Bitmap cover = loadCover();
        final int padding = ScreenUtils.dpToPx(context, 3);

        final TplPresent present = getSource().getPresent();

        // 背景媒体(对于模式图片和整体图片进行分离绘制)
        if ((!isVideo() || video) && (getSource().isMedia() || getSource().isHead())) {
            canvas.concat(userMatrix);
            final Bitmap preparedBitmap = hasFile() ? loadImage() : loadDefaultTemplate(context.getResources(), false);
            if (BitmapUtil.allBitmapsAlive(preparedBitmap)) {
                float scale = preparedBitmap.getWidth() * 1F / preparedBitmap.getHeight();
                srcRect.set(0, 0, preparedBitmap.getWidth(), preparedBitmap.getHeight());

                final float srcRatio = shape.getAspectRatio();
                final float srcWidth = shape.getWidth();
                final float srcHeight = shape.getHeight();

                if (!isHeadTemplate()) {
                    if (scale > srcRatio) {
                        dstRect.set(-(scale * srcHeight - srcWidth) / 2, 0, srcWidth + (scale * srcHeight - srcWidth) / 2, srcHeight);
                    } else {
                        dstRect.set(0, -(srcWidth / scale - srcHeight) / 2, srcWidth, srcHeight + (srcWidth / scale - srcHeight) / 2);
                    }
                    dstRect.offset(shape.getVertexLT().x, shape.getVertexLT().y);
                } else {
                    float min = Math.min(width, height);
                    float dstWidth = scale > 1F ? min * scale : min;
                    float dstHeight = scale > 1F ? min : min / scale;
                    srcRect.set(0, 0, preparedBitmap.getWidth(), preparedBitmap.getHeight());
                    dstRect.set(0, 0, dstWidth, dstHeight);
                }
                // Fills the buffer black only when an image decoded, just before drawing it over.
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(preparedBitmap, srcRect, dstRect, paint);
            }
            if (mask && isMediaLayer() && !isVideo()) {
                canvas.restoreToCount(bufferId);
                final Paint paint = DrawHelper.createTextPaint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                if (getSource().getPresent().getPosture().hasMask()) {
                    final TplMask tplPath = present.getPosture().getMask();
                    final Bitmap bufferMask = obtainBuffer(false, true);
                    maskCanvas.setBitmap(bufferMask);
                    DrawHelper.drawBezierPath(maskCanvas, null, tplPath.getCurves().toArray(new Bezier3p[tplPath.getCurves().size()]));
                    canvas.drawBitmap(bufferMask, 0, 0, paint);
                } else if (isHeadTemplate()) {
                    final Bitmap preparedMask = loadDefaultTemplate(context.getResources(), true);
                    if (preparedMask != null) {
                        final float min = Math.min(width, height);
                        float factor = preparedMask.getWidth() * 1F / preparedMask.getHeight();
                        final float dstWidth = factor > 1F ? min * factor : min;
                        final float dstHeight = factor > 1F ? min : min / factor;
                        canvas.drawBitmap(preparedMask, new Rect(0, 0, preparedMask.getWidth(), preparedMask.getHeight()), new RectF(0, 0, dstWidth, dstHeight), paint);
                    }
                }
                paint.setXfermode(null);
            }
        }
        canvas.restoreToCount(bufferId);

        // 渲染缩略缓存
        bufferId = canvas.save();
        if (!mask && BitmapUtil.allBitmapsAlive(cover)) {
            srcRect.set(0, 0, cover.getWidth(), cover.getHeight());
            dstRect.set(0, 0, width, height);
            canvas.drawBitmap(cover, srcRect, dstRect, paint);
        }

        canvas.restoreToCount(bufferId);

        bufferId = canvas.save();
        if (isText()) {
            Typeface typeFace = MediaFontManager.getTypeface(font);
            float testSize = MediaTextHelper.fitTextSize(getText(), present.getWidth(), present.getHeight(), padding, typeFace);
            paint.setColor(color);
            if (testSize > getSource().getPresent().getMaxFontSize()) {
                paint.setTextSize(getSource().getPresent().getMaxFontSize());
            } else {
                paint.setTextSize(testSize);
            }
            paint.setTypeface(typeFace);
            SimpleArrayMap<String, Object> result = MediaTextHelper.layoutTextDefault(getText(), (int) present.getWidth(), (int) present.getHeight(), paint, present.getAlign(), present.getVerticalAlign(), "layout", "offset");
            final StaticLayout layout = (StaticLayout) result.get("layout");
            final float offset = (float) result.get("offset");
            canvas.translate(present.getX(), present.getY() + offset);
            DrawHelper.drawStyledText(canvas, layout, textEffect.update(color, present.getBorder(), present.getBorderColor(), present.getDropShadow(), present.getDropShadow(), present.getDropShadow(), present.getDropShadowColor()));
        }
        canvas.restoreToCount(bufferId);
        transformer.saveParent();
        return bitmap;
    }

    /**
     * Decodes the cover file at reference size on every call, with no caching. It uses ARGB_8888
     * from API 21. On failure it shows an error dialog if an action context exists and returns
     * null.
     */
    public Bitmap loadCover() {
        synchronized (this) {
            String coverPath = baseDir + File.separator + fileName;
            Bitmap.Config config = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444;
            Bitmap coverBitmap = null;
            try {
                coverBitmap = TplHelper.decodeFile(coverPath, width, height, false, config);
            } catch (Exception e) {
                if (MediaActionContext.getInstance() != null) {
                    MediaActionContext.getInstance().showErrorDialogAndExit(TplLayerHolder.class.getCanonicalName() + ": encoder exception [encoder not supported]", "对不起,模板制作失败");
                }
            } catch (OutOfMemoryError oom) {
                if (MediaActionContext.getInstance() != null) {
                    MediaActionContext.getInstance().showErrorDialogAndFinish(TplLayerHolder.class.getCanonicalName() + ": OutOfMemoryError exception [OutOfMemoryError not supported]", MediaActionContext.getInstance().getString(R.string.media_select_native_video_error) + "(10011)");
                }
            }
            return coverBitmap;
        }
    }

    public int getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the cover path, the import path and the import path with a "_beauty" suffix. The
     * returned view reflects later calls, because the same backing set is cleared and refilled
     * each time. With no import, string concatenation turns the null path into "null_beauty".
     */
    public Set<String> getCacheKeys() {
        cacheKeys.clear();
        cacheKeys.add(baseDir + File.separator + fileName);
        cacheKeys.add(filePath);
        cacheKeys.add(filePath + "_beauty");
        return Collections.unmodifiableSet(cacheKeys);
    }

    /**
     * Pictures are decoded at reference size, using ARGB_8888 only above API 21. Every other type,
     * including 0, goes through decodeFrame. With beauty on, a live beautified bitmap replaces the
     * decoded one. If beautify throws after a successful decode, the plain decoded bitmap is still
     * returned after the dialog.
     */
    public Bitmap loadImage() {
        synchronized (this) {
            Bitmap prepared = null;
            try {
                if (isPicture()) {
                    Bitmap.Config config = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444;
                    prepared = TplHelper.decodeImage(filePath, width, height, false, false, config);
                } else {
                    prepared = TplHelper.decodeFrame(filePath);
                }

                if (beauty && prepared != null) {
                    Bitmap highLight = TplHelper.beautify(filePath, prepared);
                    if (highLight != null && !highLight.isRecycled()) prepared = highLight;
                }
            } catch (Exception e) {
                if (MediaActionContext.getInstance() != null) {
                    MediaActionContext.getInstance().showErrorDialogAndExit(TplLayerHolder.class.getCanonicalName() + ": encoder exception [encoder not supported]", "对不起,模板制作失败");
                }
            } catch (OutOfMemoryError oom) {
                if (MediaActionContext.getInstance() != null) {
                    MediaActionContext.getInstance().showErrorDialogAndFinish(TplLayerHolder.class.getCanonicalName() + ": OutOfMemoryError exception [OutOfMemoryError not supported]", MediaActionContext.getInstance().getString(R.string.media_select_native_video_error) + "(10011)");
                }
            }
            return prepared;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the live matrix, so a caller's edits change the next draw directly.
     */
    public Matrix getUserMatrix() {
        return userMatrix;
    }

    public TplSource getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the live transformer; a caller's changes are snapshotted by the next render's
     * saveParent.
     */
    public Transformer getTransformer() {
        return transformer;
    }

    public int getType() {
        return type;
    }
}
