package selnelio.medialib.tpl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.media.bitmap.BlurKits;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Bitmaps, paints and cache keys of the template editors. Bitmaps that take a key are kept in
 * TplCacheManager under it, so a second call with the same key gets the same bitmap.
 */
public final class TplHelper {

    /**
     * Cache entries that no template cleaning ever drops.
     */
    public static final Set<String> keepPaths = Collections.synchronizedSet(new HashSet<>());

    private static final int PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;

    private TplHelper() {
    }

    public static Paint createPaint() {
        return new Paint(PAINT_FLAGS);
    }

    public static TextPaint createTextPaint() {
        return new TextPaint(PAINT_FLAGS);
    }

    /**
     * Back to a fresh paint: the paint's flags are restored after reset.
     */
    public static void resetPaint(@NonNull Paint paint) {
        paint.reset();
        paint.setFlags(PAINT_FLAGS);
    }

    /**
     * Clears the canvas's bitmap to transparent and drops any clip or matrix left on it.
     */
    public static void resetCanvas(@NonNull Canvas canvas) {
        canvas.restoreToCount(1);
        canvas.setMatrix(null);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    public static String buildKey(@NonNull String prefix, int width, int height) {
        return prefix + "-" + width + "x" + height;
    }

    public static String getCacheKey(@NonNull String prefix, int width, int height) {
        return buildKey(prefix, width, height);
    }

    public static String getMaskKey(int width, int height) {
        return buildKey("tpl-mask", width, height);
    }

    public static String getBlurKey(int radius, @Nullable String imports) {
        return "tpl-blur-" + radius + "-" + imports;
    }

    /**
     * The cached bitmap of the key, width x height. A cached one of another size is replaced.
     * When missing, a key that names an existing file is decoded from it, else a blank bitmap is
     * made. erase clears a bitmap taken from the cache before it is handed out again.
     */
    public static Bitmap obtainBitmap(@NonNull String key, int width, int height, boolean erase) {
        TplCacheManager cache = TplCacheManager.getInstance();
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            if (erase) bitmap.eraseColor(0);
            return bitmap;
        }
        bitmap = null;
        if (new File(key).isFile()) {
            bitmap = decodeImage(key, width, height, true, false, Bitmap.Config.ARGB_8888);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        }
        cache.put(key, bitmap);
        return bitmap;
    }

    /**
     * The file decoded to exactly width x height and cached under key.
     */
    public static Bitmap loadBitmap(@NonNull String key, @NonNull String path, int width, int height, boolean erase) {
        Bitmap bitmap = TplCacheManager.getInstance().get(key);
        if (bitmap != null) return bitmap;
        bitmap = decodeImage(path, width, height, true, false, Bitmap.Config.ARGB_8888);
        if (bitmap != null) TplCacheManager.getInstance().put(key, bitmap);
        return bitmap;
    }

    /**
     * decodeImage of the file, cached under key.
     */
    public static Bitmap decodeBitmap(@NonNull String key, @NonNull String path, int width, int height,
                                      boolean fill, boolean sample, @NonNull Bitmap.Config config) {
        Bitmap bitmap = TplCacheManager.getInstance().get(key);
        if (bitmap != null) return bitmap;
        bitmap = decodeImage(path, width, height, fill, sample, config);
        if (bitmap != null) TplCacheManager.getInstance().put(key, bitmap);
        return bitmap;
    }

    /**
     * Decodes an image file. sample lets the decoder read it at a power-of-two fraction no
     * smaller than width x height; fill scales the result to exactly width x height.
     */
    public static Bitmap decodeImage(@NonNull String path, int width, int height, boolean fill, boolean sample,
                                     @NonNull Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (sample) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
        }
        options.inMutable = true;
        return fill ? scaleTo(BitmapFactory.decodeFile(path, options), width, height) : BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(@NonNull String path, int width, int height, boolean fill, @NonNull Bitmap.Config config) {
        return decodeImage(path, width, height, fill, true, config);
    }

    public static Bitmap decodeResource(@NonNull Resources resources, int resId, int width, int height,
                                        boolean fill, boolean sample, @NonNull Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inMutable = true;
        if (sample) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        return fill ? scaleTo(bitmap, width, height) : bitmap;
    }

    public static Bitmap decodeResource(@NonNull Context context, int resId, int width, int height,
                                        boolean fill, boolean sample, @NonNull Bitmap.Config config) {
        return decodeResource(context.getResources(), resId, width, height, fill, sample, config);
    }

    /**
     * The first frame of a video; null when it cannot be read.
     */
    @Nullable
    public static Bitmap decodeFrame(@NonNull String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The picture a little brighter and more saturated; null when it cannot be made.
     */
    @Nullable
    public static Bitmap beautify(@NonNull String path, @NonNull Bitmap source) {
        if (source.isRecycled()) return null;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1.1f);
        ColorMatrix brighten = new ColorMatrix(new float[]{
                1.05f, 0, 0, 0, 12,
                0, 1.05f, 0, 0, 12,
                0, 0, 1.05f, 0, 12,
                0, 0, 0, 1, 0});
        matrix.postConcat(brighten);
        Paint paint = createPaint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The entry blurred by radius, cached under key.
     */
    public static Bitmap blurBitmap(@NonNull Context context, int radius, @NonNull Bitmap entry, @NonNull String key) {
        Bitmap cached = TplCacheManager.getInstance().get(key);
        if (cached != null) return cached;
        Bitmap blurred = BlurKits.blurRenderScript(context, entry, radius, null);
        if (blurred == null) return entry;
        if (blurred != entry) TplCacheManager.getInstance().put(key, blurred);
        return blurred;
    }

    private static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int size = 1;
        if (width <= 0 || height <= 0) return size;
        while (srcWidth / (size * 2) >= width && srcHeight / (size * 2) >= height) size *= 2;
        return size;
    }

    private static Bitmap scaleTo(@Nullable Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        Bitmap scaled = Bitmap.createBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        new Canvas(scaled).drawBitmap(bitmap, matrix, createPaint());
        bitmap.recycle();
        return scaled;
    }
}
