/*
 * Static helpers for Android bitmaps: memory size, bytes per pixel, image size, type and metadata
 * through BitmapMeta, rotation, down-scaling, saving and decoding. Decoding runs from decodeFile
 * through decodeFileMutable, decodeFileCached and decodeFileSized to decodeStream, and each layer
 * fixes more options. decodeFileSized reads BitmapMeta from the path. decodeStream uses its width,
 * height and orientation to choose a power-of-two sample size with calcSampleSize, decode, rotate,
 * and optionally copy to a mutable bitmap.
 */
package com.prilanor.android.media.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.Size2D;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.cache.BitmapCache;
import com.prilanor.android.system.VersionKits;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings({"WeakerAccess", "RedundantIfStatement", "CharsetObjectCanBeUsed", "IfCanBeSwitch"})
public final class BitmapKits {

    private static final Logcat logger = Logcat.forClass(BitmapKits.class);

    // Doubles the divisor until the subsampled pixel count fits within 1.5 times the target area,
    // giving a power of two for inSampleSize. E.g. 4000×3000 with a 1000×1000 target: the limit is
    // 1500000, divisor 2 still leaves 3000000, and divisor 4 gives 750000, so 4 is returned. A
    // zero width or height returns 1.
    private static int calcSampleSize(BitmapFactory.Options options, int destSampleWidth, int destSampleHeight) {
         long srcWidth = options.outWidth;
         long srcHeight = options.outHeight;
         long targetBytes = (long) ((destSampleWidth * destSampleHeight) * 1.5f);

         int count = 1;
         while ((srcWidth / count) * (srcHeight / count) > targetBytes) {
             count *= 2;
         }

        return count;
    }

    // Returns 0 for null or recycled bitmaps; otherwise it uses getAllocationByteCount,
    // getByteCount or row bytes times height, the first that the platform supports in that order.
    public static int getBitmapBytes(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            if (VersionKits.supportsAllocationByteCount()) {
                return bitmap.getAllocationByteCount();
            } else if (VersionKits.supportsByteCount()) {
                return bitmap.getByteCount();
            } else {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        }

        return 0;
    }

    // Configs not listed here, and null, fall back to 1.
    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }

        return 1;
    }

    // Returns a 0×0 size when reading the header fails with IOException.
    public static Size2D getImageSize(@NonNull String file) {
        try {
            return BitmapMeta.decodeSizeFromPath(file, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new Size2D(0, 0);
    }

    public static BitmapMeta readMeta(@NonNull String file) {
        return BitmapMeta.parse(file);
    }

    // Maps the format code from BitmapMeta to a file extension; codes 1 and 2 both give jpg, and
    // any other code gives unknown.
    public static String getImageType(@NonNull String file) {
        int format = BitmapMeta.detectFormatFromFile(file);
        String type = null;
        switch (format) {
            case 1:
            case 2:
                type = "jpg";
                break;
            case 3:
                type = "png";
                break;
            case 4:
                type = "gif";
                break;
            case 5:
                type = "webp";
                break;
            default:
                type = "unknown";
                break;
        }
        return type;
    }

    // Fails on the first null or recycled bitmap; called with no arguments it returns true.
    public static boolean isValid(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (null == bitmap || bitmap.isRecycled()) {
                return false;
            }
        }

        return true;
    }

    // Invalid bitmaps and orientation 0 come back unchanged; otherwise a filtered bitmap rotated
    // by orientation degrees is returned, and the source is not recycled here.
    public static Bitmap rotate(Bitmap bitmap, int orientation) {
        if (!isValid(bitmap) || orientation == 0) {
            return bitmap;
        }

        Matrix m = new Matrix();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        m.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }

    // Creates missing parent directories first and returns false if that fails; the bitmap is
    // compressed at quality 100, and any exception yields false.
    public static boolean saveBitmap(@NonNull String target, Bitmap bitmap, @NonNull Bitmap.CompressFormat format) {
        if (!FileKits.ensureDirs(FileKits.getParentPath(target))) return false;
        try (FileOutputStream fos = new FileOutputStream(target)){
            return bitmap.compress(format, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Scales so the longer side equals maxSide, keeping the aspect ratio: 4000×3000 with maxSide
    // 1000 uses 0.25 and gives 1000×750. Bitmaps already within maxSide are returned as they are.
    public static Bitmap scaleDown(@NonNull Bitmap bitmap, int maxSide) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int max = Math.max(width, height);
        if (max <= maxSide) {
            return bitmap;
        }

        float ss = maxSide * 1f / max;

        Matrix m = new Matrix();
        m.setScale(ss, ss);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
    }

    public static Bitmap decodeFile(String bitmapPath, int bitmapSize) {
        return decodeFileMutable(bitmapPath, bitmapSize, false);
    }

    /**
     * @param mustWidth 为true时，不可修改的位图会复制为可修改的位图
     * @param mustSized 为true时按ARGB_8888解码
     */
    public static Bitmap decodeFileSized(String bitmapPath, int bitmapWidth, int bitmapHeight,
                                         boolean mustWidth, boolean mustSized, BitmapCache bitmapCache) {
        // Metadata is read from the path separately, before the stream used for decoding is
        // opened.
        BitmapMeta meta = BitmapKits.readMeta(bitmapPath);
        try (InputStream is = new FileInputStream(bitmapPath)) {
            return decodeStream(is, meta, bitmapWidth, bitmapHeight, mustWidth, mustSized, bitmapCache);
        } catch (Exception e) {
            // Any failure, including a missing file, is logged and null is returned.
            logger.error(e);
        }
        return null;
    }

    public static Bitmap decodeFileMutable(String bitmapPath, int bitmapSize, boolean mustWidth) {
        return decodeFileCached(bitmapPath, bitmapSize, mustWidth, null);
    }

    // Uses bitmapSize as both target width and height and always asks for ARGB_8888.
    public static Bitmap decodeFileCached(String bitmapPath, int bitmapSize, boolean mustWidth,
                                          BitmapCache bitmapCache) {
        return decodeFileSized(bitmapPath, bitmapSize, bitmapSize, mustWidth, true, bitmapCache);
    }

    /**
     * @param mustWidth 为true时，不可修改的位图会复制为可修改的位图
     * @param mustSized 为true时按ARGB_8888解码
     */
    private static Bitmap decodeStream(InputStream is, BitmapMeta meta, int sampleWidth, int sampleHeight, boolean mustWidth, boolean mustSized, BitmapCache bitmapCache) {
        Bitmap raw = null, dst = null;
        try {
            if (is == null) {
                logger.error("smartDecodeStream: 流为空");
                return null;
            }

            // A stream reporting no available bytes returns null before any decoding.
            if (is.available() <= 0) {
                logger.error("smartDecodeStream: 流" + is.getClass() + "(无可用数据" + is.available() + ")");
                return null;
            }

            // Targets are capped at 10000 per side before DataKits.even adjusts them.
            sampleWidth = DataKits.even(Math.min(10000, sampleWidth), false);
            sampleHeight = DataKits.even(Math.min(10000, sampleHeight), false);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Dimensions come from the metadata, so calcSampleSize works without a bounds-only
            // decode pass.
            opts.outWidth = meta.getWidth();
            opts.outHeight = meta.getHeight();
            if (mustSized) {
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            }

            //计算压缩比
            opts.inSampleSize = calcSampleSize(opts, sampleWidth, sampleHeight);

            // The cache receives the options before decoding, only when
            // VersionKits.supportsInBitmap() is true.
            if (null != bitmapCache && VersionKits.supportsInBitmap()) {
                bitmapCache.reuseBitmap(opts);
            }
            raw = BitmapFactory.decodeStream(is, null, opts);
            if (!isValid(raw)) {
                logger.error("解码失败：" + raw);
                return null;
            }

            // Rotation follows the orientation stored in the metadata, in degrees.
            raw = rotate(raw, meta.getOrientation());
            // 不可修改时，先重新生成
            if (mustWidth && !raw.isMutable() && !raw.isRecycled() && VersionKits.supportsMutableCopy()) {
                // Copies only when a mutable bitmap is required and the decoded one isn't; the
                // copy uses opts.inPreferredConfig.
                dst = raw.copy(opts.inPreferredConfig, true);
            } else {
                dst = raw;
            }

            return dst;
        } catch (Exception e) {
            logger.error(e);
        } finally {
            // Recycles raw only when a different bitmap is handed back or an error left dst unset,
            // so the bitmap being returned is not recycled here.
            if (null != raw && !raw.isRecycled() && raw != dst) {
                raw.recycle();
            }
        }

        return null;
    }
}
