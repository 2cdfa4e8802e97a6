/*
 * Decodes image files and drawable resources into bitmaps sized to a requested width and height,
 * then scales, crops, pads, rotates, re-encodes or saves them. The decoders share one pipeline. A
 * bounds-only decode feeds a power-of-two sample size. The full decode may reuse a passed-in or
 * pooled bitmap, and file decodes are then rotated by their EXIF orientation. The result goes to
 * scaleAndCropToSquare or scaleToShortSide before an optional mutable copy. Several helpers
 * recycle the bitmap they receive when they produce a new one, so callers should treat their input
 * as consumed and keep only the returned bitmap. Other helpers render views and drawables into
 * bitmaps, detect file types from header bytes, and write JPEG output to a timestamped temp file.
 */
package com.selnelio.tools.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.media.bitmap.cache.BitmapCache;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.motion.PointUtils;
import com.selnelio.tools.motion.Size2D;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Feature:
 * 1.解码各种策略性图片
 * 2.压缩长宽和文件大小
 * 3.对图像进行剪切、旋转等，并保存
 */

public final class BitmapUtil {

    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 保证图片的短边为shortSide
     * 尺寸缩放
     */
    public static Bitmap scaleToShortSide(@NonNull Bitmap bitmapHandover, int shortSide) {
        // Scales the bitmap so its shorter side equals shortSide and keeps the aspect ratio. When
        // a new bitmap is made, the input is recycled, so callers must use only the returned one.
        // A non-positive target throws before anything is touched.
        if (shortSide <= 0) {
            throw new IllegalArgumentException("bitmap = " + bitmapHandover + "; shortSide = " + shortSide);
        }
        Bitmap bitmapResult = bitmapHandover;
        // The target goes through adjustToEven before the size check, so the early return below
        // compares against the adjusted value.
        shortSide = FormatUtils.adjustToEven(shortSide, false);
        int bw = bitmapResult.getWidth();
        int bh = bitmapResult.getHeight();
        // Only an already square bitmap of the target size returns here. A 200x300 bitmap with
        // target 200 still reaches createScaledBitmap, which hands back the same object for an
        // unchanged size; the identity check below then keeps it from being recycled.
        if (bw == shortSide && bh == shortSide) {
            return bitmapResult;
        }
        int longSide = Math.max(bw, bh);
        int specW, specH;
        // The shorter side is pinned to the target and the longer side scaled by the same ratio.
        // For 400x600 with target 200, specW = 200 and specH = 600*200/400 = 300 before the even
        // adjustment; integer division truncates the long side.
        if (bw <= bh) {
            specW = shortSide;
            specH = longSide * shortSide / bw;
        } else {
            specW = longSide * shortSide / bh;
            specH = shortSide;
        }
        specW = FormatUtils.adjustToEven(specW, false);
        specH = FormatUtils.adjustToEven(specH, false);
        // Any exception from scaling is only logged, and the input comes back unscaled and not
        // recycled.
        try {
            bitmapResult = Bitmap.createScaledBitmap(bitmapHandover, specW, specH, true);
            if (bitmapResult != bitmapHandover) {
                bitmapHandover.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapResult;
    }

    /**
     * Decodes a file sampled against maxSize in both dimensions, with EXIF rotation but no
     * cropping, pool or mutable copy. Returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap loadBitmapFile(final String file, int maxSize) {
        return decodeFileWithCache(file, maxSize, maxSize, false,
                false, false, 0, 0, false, null);
    }

    /**
     * 1. 智能的解压位图，通过支持的最大内存
     * 2. 智能的适配位图的角度，通过读取EXIF信息
     * 3. 智能的剪裁与拉伸位图，达到所想要的尺寸
     * 4. 使用bitmapPool缓存池
     * @param inBitmap 传递进来的可复用Bitmap
     */
    public static Bitmap smartDecodeFile(final String file, int reqWidth, int reqHeight, final boolean shortEdge, //'短边'用来进行计算压缩精度
                                         final boolean squareFix, final boolean enableFill, //适配正方形
                                         final int paddingX, final int paddingY, //裁剪起点，负值时居中
                                         final boolean mutable, Bitmap inBitmap, BitmapCache bitmapPool) {
        // The pipeline checks the file, reads its bounds, picks a sample size, decodes (reusing
        // inBitmap or a pooled bitmap) and rotates by EXIF. It then square-crops if squareFix is
        // set, otherwise short-side scales if shortEdge is set, and finally copies to mutable
        // ARGB_8888 if mutable is requested and the result is not mutable. Both resize paths use
        // the smaller of reqWidth and reqHeight. Returns null for a missing file, a failed decode
        // or out-of-memory; other exceptions are logged and whatever destBitmap holds is returned.
        Bitmap srcBitmap = null;
        Bitmap destBitmap = null;
        boolean immutable;
        try {
            // 首先进行检查文件路径是否合法
            if (!FileUtils.fileExists(file)) return null;
            reqWidth = FormatUtils.adjustToEven(reqWidth, false);
            reqHeight = FormatUtils.adjustToEven(reqHeight, false);
            // 读取文件的高宽
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This decode only fills outWidth and outHeight, so the sample size is chosen without
            // allocating pixels. The flag must be cleared before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            options.inJustDecodeBounds = false;
            // 预配置Bitmap各个参数，如SampleSize \ Memory Options
            options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
            // A caller-supplied bitmap takes precedence over the pool, and Android reuses inBitmap
            // only for mutable decodes. If the bitmap cannot hold the image, decodeFile throws
            // IllegalArgumentException, which the outer handler turns into a null result.
            if (inBitmap != null) {
                // 复用传入的位图，需设置'inMutable' == true
                options.inMutable = true;
                options.inBitmap = inBitmap;
            } else if (bitmapPool != null && SystemKits.isHoneycombOrLater()) {
                // The pool is consulted only when no inBitmap is given and the platform check
                // passes, and it receives the fully prepared options, sample size included.
                bitmapPool.reuseBitmap(options);
            }

            try {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own handler to
                // become a null return instead of escaping.
                srcBitmap = BitmapFactory.decodeFile(file, options);
            } catch (OutOfMemoryError e) {
                Log.e("BitmapUtil", "smartDecodeFile: OutOfMemoryError");
                srcBitmap = null;
            }
            // 无法解压成功
            if (srcBitmap == null) {
                if (srcBitmap != null && !srcBitmap.isRecycled()) srcBitmap.recycle();
                return null;
            }
            // 旋转图像至正确的角度
            srcBitmap = rotateBitmapByExif(srcBitmap, file);
            if (srcBitmap == null) {
                if (srcBitmap != null && !srcBitmap.isRecycled()) srcBitmap.recycle();
                return null;
            }
            // Mutability is read from the rotated bitmap, because the no-resize branch below
            // returns or copies this exact object.
            immutable = !srcBitmap.isMutable();
            // 拉伸缩放至尺寸
            if (squareFix) {
                // 裁成正方形，选择的是短边
                destBitmap = scaleAndCropToSquare(srcBitmap,
                        Math.min(reqWidth, reqHeight), enableFill, true, paddingX, paddingY);
            } else if (shortEdge) {
                // 裁成短边，处理方形
                destBitmap = scaleToShortSide(srcBitmap, Math.min(reqWidth, reqHeight));
            } // 根据需求情况裁剪方形图像
            // When neither resize branch ran, the rotated bitmap is the result, copied only if a
            // mutable bitmap was requested and it is immutable. When a resize ran and a copy is
            // needed, the scaled bitmap moves into srcBitmap so the finally block recycles it.
            // That block skips the returned bitmap and any bitmap already recycled, which matters
            // because the resize helpers usually recycle the decoded source themselves.
            if (destBitmap == null) {
                if (mutable && immutable && !srcBitmap.isRecycled()) {
                    destBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else destBitmap = srcBitmap;
            } else if (mutable && !destBitmap.isMutable() && !destBitmap.isRecycled()) {
                // 复制后销毁缩放得到的中间位图
                srcBitmap = destBitmap;
                destBitmap = destBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            return destBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 销毁不再使用的位图（释放内存）
            if (srcBitmap != null && !srcBitmap.isRecycled() && destBitmap != srcBitmap) srcBitmap.recycle();
        }
        // Reached only after an exception; destBitmap is then null or a bitmap produced before the
        // failure.
        return destBitmap;
    }

    /**
     * 加入位图的内存缓冲池
     */
    public static Bitmap decodeFileWithCache(final String file, int reqWidth, int reqHeight, final boolean shortEdge,
                                             final boolean squareFix, final boolean enableFill,
                                             final int paddingX, final int paddingY, final boolean mutable, BitmapCache bitmapPool) {
        // Same as smartDecodeFile with no caller bitmap to reuse; a given pool may still supply
        // one.
        return smartDecodeFile(file, reqWidth, reqHeight, shortEdge, squareFix,
                enableFill, paddingX, paddingY, mutable, null, bitmapPool);
    }

    /**
     * Mirrors smartDecodeFile with two differences. The sample size comes from
     * computeSampleSizeMinTwo with forcing on, so an image larger than the request on either side
     * is always at least halved. Mutable copies use mConfig instead of ARGB_8888. mConfig is never
     * set as the decode's preferred config, so it only affects those copies, and no caller bitmap
     * can be passed for reuse.
     */
    public static Bitmap decodeFileWithConfig(final String file, int reqWidth, int reqHeight, final boolean shortEdge,
                                             final boolean squareFix, final boolean enableFill,
                                             final int paddingX, final int paddingY,
                                             final boolean mutable, BitmapCache bitmapPool, Bitmap.Config mConfig) {
        Bitmap destBitmap = null;
        Bitmap srcBitmap = null;
        boolean immutable;
        try {
            // 如果不是合法链接，则返回null
            if (!FileUtils.fileExists(file)) {
                return null;
            }
            reqWidth = FormatUtils.adjustToEven(reqWidth, false);
            reqHeight = FormatUtils.adjustToEven(reqHeight, false);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            options.inJustDecodeBounds = false;
            // 预配置Bitmap各个参数，如SampleSize \ Memory Options
            options.inSampleSize = computeSampleSizeMinTwo(options, reqWidth, reqHeight, true);
            if (bitmapPool != null && SystemKits.isHoneycombOrLater()) {
                bitmapPool.reuseBitmap(options);
            }
            try {
                srcBitmap = BitmapFactory.decodeFile(file, options);
            } catch (OutOfMemoryError e) {
                Log.e("BitmapUtil", "smartDecodeFile: OutOfMemoryError");
                srcBitmap = null;
            }

            // 无法解压成功
            if (srcBitmap == null) {
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                return null;
            }
            // 旋转图像至正确的角度
            srcBitmap = rotateBitmapByExif(srcBitmap, file);
            if (srcBitmap == null) {
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                return null;
            }
            immutable = !srcBitmap.isMutable();

            // 拉伸缩放至尺寸
            if (squareFix) {
                // 裁成正方形，选择的是短边
                destBitmap = scaleAndCropToSquare(srcBitmap,
                        Math.min(reqWidth, reqHeight), enableFill, true, paddingX, paddingY);
            } else if (shortEdge) {
                // 裁成短边，处理方形
                destBitmap = scaleToShortSide(srcBitmap, Math.min(reqWidth, reqHeight));
            } // 根据需求情况裁剪方形图像
            // Copying with mConfig happens only on these two paths; a bitmap that is already
            // mutable is returned in whatever config the decode produced.
            if (destBitmap == null) {
                if (mutable && immutable && !srcBitmap.isRecycled()) {
                    destBitmap = srcBitmap.copy(mConfig, true);
                } else destBitmap = srcBitmap;
            } else if (mutable && !destBitmap.isMutable() && !destBitmap.isRecycled()) {
                // 复制后销毁缩放得到的中间位图
                srcBitmap = destBitmap;
                destBitmap = destBitmap.copy(mConfig, true);
            }

            return destBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 销毁不再使用的位图（释放内存）
            if (srcBitmap != null && !srcBitmap.isRecycled() && destBitmap != srcBitmap) {
                srcBitmap.recycle();
            }
        }
        return destBitmap;
    }

    /**
     * 不使用内存缓存池
     * 是否开启内存缓存可读性可变的位图
     * ps. 可变位图意味着可以对位图进行绘画，同时会占用更多的内存
     */
    public static Bitmap decodeFileMutable(final String file, int reqWidth, final boolean enableMutable) {
        // Decodes within a reqWidth square bound without the pool; enableMutable requests an
        // ARGB_8888 copy when the decoded result is immutable.
        return decodeFileWithCache(file, reqWidth, reqWidth, false,
                false, false, 0, 0, enableMutable, null);
    }

    /**
     * 加入位图的内存缓冲池
     * 是否开启内存缓存可读性可变的位图
     * ps. 可变位图意味着可以对位图进行绘画，同时会占用更多的内存
     */
    public static Bitmap decodeFileMutableCached(final String file, int reqWidth, final boolean enableMutable, BitmapCache bitmapPool) {
        // Like decodeFileMutable, but the given pool may supply a bitmap for reuse.
        return decodeFileWithCache(file, reqWidth, reqWidth, false,
                false, false, 0, 0, enableMutable, bitmapPool);
    }

    public static Bitmap decodeFileMutableWithConfig(final String file, int reqWidth, final boolean enableMutable,
                                                     BitmapCache bitmapPool, Bitmap.Config config) {
        // Goes through decodeFileWithConfig, so the sample size is at least 2 whenever the image
        // exceeds reqWidth on either side, and any mutable copy uses config.
        return decodeFileWithConfig(file, reqWidth, reqWidth, false,
                false, false, 0, 0, enableMutable, bitmapPool, config);
    }

    /**
     * 不使用内存缓存池
     * 采样解码指定资源
     */
    public static Bitmap decodeResource(@NonNull Resources res, @DrawableRes int resId, int reqWidth) {
        // Samples a drawable resource to a reqWidth square bound with no pool, resizing or mutable
        // copy, so the ARGB_8888 argument is never applied on this path.
        return decodeResourceSampled(res, resId, reqWidth, reqWidth, false,
                false, false, 0, 0, false, null, Bitmap.Config.ARGB_8888);
    }

    /**
     * 采样解码指定资源
     * 使用内存缓存池
     */
    public static Bitmap decodeResourceSampled(@NonNull Resources res, @DrawableRes int resId, int reqWidth, int reqHeight,
                                               final boolean enableFill, final boolean squareFix,
                                               final boolean shortEdge, final int paddingX, final int paddingY,
                                               final boolean enableMutable, BitmapCache bitmapPool,
                                               Bitmap.Config config) {
        // Resource counterpart of smartDecodeFile, without EXIF rotation or a caller bitmap to
        // reuse. Its flags come in a different order from the file decoders (enableFill, then
        // squareFix, then shortEdge), so callers must match arguments by meaning, not by position.
        // No OutOfMemoryError handler surrounds the decode, so that error reaches the caller.
        // Exceptions are logged and yield null or the partial result.
        Bitmap sourceBitmap = null;
        Bitmap destBitmap = null;
        boolean immutable;
        try {
            reqWidth = FormatUtils.adjustToEven(reqWidth, false);
            reqHeight = FormatUtils.adjustToEven(reqHeight, false);
            // The resource is opened twice: the bounds-only pass consumes the first stream, which
            // is closed before a second stream is opened for the pixel decode.
            InputStream inputStream = res.openRawResource(resId);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            options.inJustDecodeBounds = false;
            // 预配置Bitmap各个参数，如SampleSize \ Memory Options
            options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
            if (bitmapPool != null && SystemKits.isHoneycombOrLater()) {
                bitmapPool.reuseBitmap(options);
            }
            InputStream decodeStream = res.openRawResource(resId);
            sourceBitmap = BitmapFactory.decodeStream(decodeStream, null, options);
            decodeStream.close();
            // 无法解压成功
            if (sourceBitmap == null) {
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                return null;
            }
            immutable = !sourceBitmap.isMutable();
            // 拉伸缩放至尺寸
            if (squareFix) {
                // 裁成正方形，选择的是短边
                destBitmap = scaleAndCropToSquare(sourceBitmap,
                        Math.min(reqWidth, reqHeight), enableFill, true, paddingX, paddingY);
            } else if (shortEdge) {
                // 裁成短边，处理方形
                destBitmap = scaleToShortSide(sourceBitmap, Math.min(reqWidth, reqHeight));
            } // 根据需求情况裁剪方形图像
            // Same ownership rule as the file decoders: a resized bitmap that needs a mutable copy
            // moves into sourceBitmap so the finally block recycles it, and config applies only to
            // such copies.
            if (destBitmap == null) {
                if (enableMutable && immutable && !sourceBitmap.isRecycled()) {
                    destBitmap = sourceBitmap.copy(config, true);
                } else destBitmap = sourceBitmap;
            } else if (enableMutable && !destBitmap.isMutable() && !destBitmap.isRecycled()) {
                // 复制后销毁缩放得到的中间位图
                sourceBitmap = destBitmap;
                destBitmap = destBitmap.copy(config, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sourceBitmap != null && !sourceBitmap.isRecycled() && destBitmap != sourceBitmap) {
                sourceBitmap.recycle();
            }
        }
        return destBitmap;
    }

    public static Bitmap decodeResourceCached(@NonNull Resources res, @DrawableRes int resId, int reqWidth,
                                              final boolean enableMutable, BitmapCache bitmapPool) {
        // Resource decode bounded by reqWidth in both dimensions, using the pool and an ARGB_8888
        // mutable copy when enableMutable is set.
        return decodeResourceSampled(res, resId, reqWidth, reqWidth, false,
                false, false, 0, 0, enableMutable, bitmapPool, Bitmap.Config.ARGB_8888);
    }


    public static Bitmap decodeResourceWithConfig(@NonNull Resources res, @DrawableRes int resId,
                                                  int reqWidth, final boolean enableMutable, BitmapCache bitmapPool,
                                                  Bitmap.Config config) {
        // Same as decodeResourceCached, but mutable copies use the caller's config.
        return decodeResourceSampled(res, resId, reqWidth, reqWidth, false,
                false, false, 0, 0, enableMutable, bitmapPool, config);
    }

    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Plain sampling never forces a minimum of 2, so an image only slightly larger than the
        // request decodes at full size.
        return computeSampleSizeMinTwo(options, reqWidth, reqHeight, false);
    }

    /**
     * Doubles the sample size while half of each original dimension, divided by the current value,
     * still meets the request, giving a power of two. Example: 4000x3000 at 1000x1000 gives halves
     * 2000x1500. At 1 both halves qualify, so it doubles to 2; then 1500/2 = 750 is below 1000 and
     * it stops at 2, decoding at 2000x1500. With forceThinCompress and no doubling, 2 is used
     * anyway. Images within the request keep 1. outWidth and outHeight must already come from a
     * bounds decode.
     */
    public static int computeSampleSizeMinTwo(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean forceThinCompress) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // 按照2的次幂缩放原图
            // 并且当宽或高之一小于目标值时，停止压缩
            while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
            // 当宽高都小于压缩尺寸时
            if (forceThinCompress && inSampleSize == 1) {
                inSampleSize = 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Same doubling with forcing always on, so any image larger than the request in either
     * dimension is at least halved; 1200x800 at 1000x1000 yields 2.
     */
    public static int computeSampleSizeHeightFirst(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
            if (inSampleSize == 1) {
                inSampleSize = 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap captureView(View srcView) {
        // Renders the view at its current size into a new ARGB_8888 bitmap; returns null for a
        // null or zero-sized view.
        return drawViewToBitmap(srcView);
    }

    /**
     * 根据最大长宽边展示为指定尺寸的方形图像
     */
    public static Bitmap cropToSquare(Bitmap bitmapHandover, int maxSide) {
        // Negative offsets center the crop and filling is off, so the shorter side is scaled to
        // maxSide and the longer side trimmed equally at both ends. The input is recycled unless
        // it already is a square of the adjusted size.
        return scaleAndCropToSquare(bitmapHandover, maxSide, false, true, -1, -1);
    }

    /**
     * @param cropRect 相对bitmap的剪切坐标，要小于bitmap的尺寸
     * @return 位图的截图
     */
    @Nullable
    public static Bitmap cropBitmap(@NonNull Bitmap bitmap, @NonNull Rect cropRect) {
        // Returns null unless cropRect lies wholly inside the bitmap with positive width and
        // height; partial overlap is rejected rather than clipped. Float edges are truncated to
        // ints, and the source bitmap is not recycled.
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF validRect = PointUtils.intersectRect(bitmapRect, new RectF(cropRect), null);
        if (!bitmapRect.contains(new RectF(cropRect)) || validRect.width() <= 0 || validRect.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, (int) validRect.left, (int) validRect.top,
                (int) validRect.width(), (int) validRect.height());
    }

    /**
     * 将图片压缩至正方形
     * 1. 将最短边拉伸至目标值，或进行阔边
     */
    public static Bitmap scaleAndCropToSquare(Bitmap handOverBitmap, int desSquare, final boolean enableFill,
                                              final boolean imageFix, final int paddingX, final int paddingY) {
        // Makes a desSquare-sided square in one of two ways. With enableFill, the whole image is
        // scaled so its longer side fits and is drawn centered on black bars. Otherwise the
        // shorter side is scaled to the square and the excess is cropped at the given offsets,
        // centered when an offset is negative. A null bitmap or non-positive size throws; an
        // exception while scaling or cropping returns null.
        if (handOverBitmap == null || desSquare <= 0) {
            throw new IllegalArgumentException("bitmap = " + handOverBitmap + "; sideLen = " + desSquare);
        }
        Bitmap resultBitmap = handOverBitmap;
        Bitmap srcBitmap = resultBitmap;

        desSquare = FormatUtils.adjustToEven(desSquare, false);

        int bw = srcBitmap.getWidth();
        int bh = srcBitmap.getHeight();
        // A bitmap that already is the adjusted square is returned as is and not recycled.
        if (bw == desSquare && bh == desSquare) {
            return resultBitmap;
        }

        int specW, specH;
        // Fill example: 800x600 into 300 gives specW 300 and specH 300*600/800 = 225 before even
        // adjustment, so the whole image fits inside the square.
        if (enableFill) {
            specW = bw > bh ? desSquare : desSquare * bw / bh;
            specH = bw > bh ? desSquare * bh / bw : desSquare;
        } else {
            // Crop example: 800x600 into 300 gives longSide 800*300/600 = 400, so specW is 400 and
            // specH 300. With negative offsets the crop then starts at x = (400-300)/2 = 50, y =
            // 0.
            int longSide = Math.max(bw, bh) * desSquare / Math.min(bw, bh);
            specH = bw > bh ? desSquare : longSide;
            specW = bw > bh ? longSide : desSquare;
        }
        specW = FormatUtils.adjustToEven(specW, false);
        specH = FormatUtils.adjustToEven(specH, false);

        // Scaling runs only when the target differs from the current size. When it yields a new
        // bitmap, the input is recycled at once and later steps use the scaled copy; if scaling
        // throws, null is returned and the input survives.
        if (specW != bw || specH != bh) {
            try {
                // 拉伸位图尺寸至特定的尺寸
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, specW, specH, true);
                if (scaledBitmap != srcBitmap) {
                    // 创建新的位图后，销毁原位图
                    srcBitmap.recycle();
                }
                srcBitmap = scaledBitmap;
            } catch (Exception e) {
                return null;
            }
        }

        // 未指定偏移时居中裁剪
        int offsetX = paddingX >= 0 ? paddingX : (specW - desSquare) / 2;
        // Explicit offsets must keep the desSquare crop inside the scaled bitmap, otherwise
        // createBitmap throws and null is returned. Fill mode ignores the offsets.
        int offsetY = paddingY >= 0 ? paddingY : (specH - desSquare) / 2;

        try {
            // 裁剪的是多余部分
            // 检查是否需要进行阔边处理
            if (enableFill) {
                // The fill result is always a new ARGB_8888 bitmap, whatever config the source
                // has.
                resultBitmap = Bitmap.createBitmap(desSquare, desSquare, Bitmap.Config.ARGB_8888);
                // 填充黑色背景
                resultBitmap.eraseColor(Color.BLACK);
                // 创建画布用于绘制
                Canvas canvas = new Canvas(resultBitmap);
                Rect srcRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
                RectF destRect = new RectF();

                // The image is drawn into a rectangle inset by half the size difference on its
                // shorter axis. With 300x225 the padding is 75, each bar is 37 pixels, and the
                // destination runs from 0,37 to 300,263.
                if (specW > specH) {
                    int padding = specW - specH;
                    destRect.set(0, padding / 2, canvas.getWidth(), canvas.getHeight() - padding / 2);
                } else {
                    int padding = specH - specW;
                    destRect.set(padding / 2, 0, canvas.getWidth() - padding / 2, canvas.getHeight());
                }

                canvas.drawBitmap(srcBitmap, srcRect, destRect, null);
            } else {
                // 裁剪缩小后的位图
                resultBitmap = Bitmap.createBitmap(srcBitmap, offsetX, offsetY, desSquare, desSquare);
            }
            // The bitmap in hand, whether the scaled copy or the original input, is recycled once
            // the square exists, so the caller must not use its bitmap afterwards.
            srcBitmap.recycle();
        } catch (Exception ignored) {
            return null;
        }

        return resultBitmap;
    }

    /**
     * 压缩位图至两重保证
     * 1. 文件体积
     * 2. 文件尺寸
     */
    public static String compressFileToPath(String srcFile, int maxSide, int maxSize, String file) {
        // Decodes the source bounded by maxSide and rescales so the short side equals maxSide. It
        // then encodes to JPEG, stepping quality down once by 10 if the result exceeds maxSize
        // kilobytes, and returns the temp file's path or null.
        Bitmap loadedBitmap = loadBitmapFile(srcFile, maxSide);
        if (loadedBitmap == null) {
            return null;
        }
        // scaleToShortSide recycles loadedBitmap when it makes a new bitmap, so only scaledBitmap
        // is used from here on.
        Bitmap scaledBitmap = scaleToShortSide(loadedBitmap, maxSide);
        Map<String, Object> result = compressBitmapToMap(scaledBitmap, maxSize, 10, true);
        // This relies on the file entry, which exists only when ifStoreFile is true and the write
        // succeeded; otherwise null is returned.
        File resultFile = (File) result.get("file");
        return resultFile == null ? null : resultFile.getAbsolutePath();
    }

    /**
     * 该方案会将文件读取到内存中，在少数极端情况下容易爆炸
     */
    public static Map<String, Object> compressBitmapToMap(Bitmap srcBitmap, int maxSize, int compressScale,
                                                          boolean ifStoreFile) {
        // Encodes the bitmap to JPEG in memory and returns a map. It holds the bytes under array
        // and a bitmap decoded back from them under bitmap; the written file goes under file when
        // ifStoreFile is set and the write succeeds. The source bitmap is not recycled here.
        Map<String, Object> maps = new HashMap<>();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is counted in whole kilobytes by truncating division, so 1535 bytes counts as 1 and
        // does not exceed a maxSize of 1.
        int baosLength = baos.toByteArray().length / 1024;
        if (baosLength > maxSize) {
            baos.reset();
            // Only one lower quality is tried: 100 minus compressScale, so a scale of 10 encodes
            // at 90. A scale of 100 or more becomes 0, which re-encodes at 100, and the output may
            // still exceed maxSize.
            if (compressScale >= 100) {
                compressScale = 0;
            }
            int desQuality = 100 - compressScale;
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, desQuality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // This bitmap shows the JPEG loss and is a new allocation the caller owns.
        Bitmap desBitmap = BitmapFactory.decodeStream(isBm, null, null);
        byte[] array = null;
        RandomAccessFile ral = null;
        try {
            array = baos.toByteArray();
            if (ifStoreFile) {
                // The name is taken from the current second, so two stores within the same second
                // target the same file.
                File file = createImageFile();
                if (null != file) {
                    ral = new RandomAccessFile(file, "rw");
                    ral.write(array);
                    ral.close();
                    maps.put("file", file);
                }
            }
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != ral) {
                    ral.close();
                }
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        maps.put("array", array);
        maps.put("bitmap", desBitmap);
        return maps;
    }

    /**
     * For a BitmapDrawable the returned bitmap is the drawable's own object, shared with it, so it
     * must not be recycled while the drawable is in use.
     */
    public static Bitmap drawableToBitmap(@Nullable Canvas canvas, @NonNull Drawable drawable) {
        return drawableToBitmapWithCopy(canvas, drawable, false);
    }

    /**
     * @param copyWhenBitmapDrawable 如果是BitmapDrawable类型，是否返回其中bitmap的可变副本
     * @return 转换后的位图
     */
    public static Bitmap drawableToBitmapWithCopy(@Nullable Canvas canvas, @NonNull Drawable drawable,
                                                  boolean copyWhenBitmapDrawable) {

        // A BitmapDrawable yields its bitmap, or with copyWhenBitmapDrawable a mutable ARGB_8888
        // copy the caller owns. Any other drawable is rendered at its intrinsic size, falling back
        // to its bounds. The new bitmap is ARGB_8888 unless the drawable reports itself opaque, in
        // which case RGB_565 halves the memory. An empty size makes createBitmap throw.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmapDrawable = ((BitmapDrawable) drawable).getBitmap();
            if (copyWhenBitmapDrawable) {
                // 复制成新的可变Bitmap
                return bitmapDrawable.copy(Bitmap.Config.ARGB_8888, true);
            }
            return bitmapDrawable;
        }

        // We ask for the bounds if the intrinsic size is not valid
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = drawable.getBounds().width();
            height = drawable.getBounds().height();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        // A passed canvas is retargeted to the new bitmap and stays bound to it after return.
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        } else {
            canvas.setBitmap(bitmap);
        }
        // The drawable's bounds are overwritten with the bitmap size and not restored, which also
        // affects later draws of the same drawable.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a .jpg path named IMG_ plus the date and time to the second in the temp directory,
     * trying to create the directory if it is missing. The file itself is not created, and the
     * path is returned even if mkdirs fails.
     */
    public static File createImageFile() {
        File imageFile;
        Date date = new Date(System.currentTimeMillis());
        File file = new File(PathUtils.getTempDir());
        // A fixed locale keeps the name format independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
        if (!file.exists()) {
            if (file.mkdirs()) {
                imageFile = new File(PathUtils.getTempDir(), format.format(date) + ".jpg");
            } else {
                imageFile = new File(PathUtils.getTempDir(), format.format(date) + ".jpg");
            }
        } else {
            imageFile = new File(PathUtils.getTempDir(), format.format(date) + ".jpg");
        }
        return imageFile;
    }

    /**
     * Returns only the data URI header, such as data:image/png;base64, with no encoded payload;
     * the caller appends the Base64 text. An unreadable file gives an empty type and an
     * unrecognized one gives unknown.
     */
    public static String buildBase64DataUri(@NonNull String path) {
        return "data:image/" + detectImageType(path) + ";base64,";
    }

    public static BitmapFactory.Options readImageOptions(String path) {
        // Returns null for a missing file; otherwise the options carry only the decoded bounds and
        // MIME type, with no pixels allocated.
        if (!FileUtils.fileExists(path)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Size2D readImageSize(@NonNull String path) {
        // No existence check is made; when the bounds decode fails, BitmapFactory sets width and
        // height to -1, and those values end up in the size.
        Size2D imageSize = new Size2D(0, 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        imageSize.setSize(options.outWidth, options.outHeight);
        return imageSize;
    }

    public static int readExifRotation(String imagePath) {
        // Only the three pure rotation orientations map to degrees. Normal, mirrored or transposed
        // orientations, a missing tag and an unreadable file all give 0.
        int degree = 0;
        try {
            android.media.ExifInterface exifInterface = new android.media.ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:    //顺时针旋转90
                    degree = 90;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:    //顺时针旋转180
                    degree = 180;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:    //顺时针旋转270
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap decodeFileLowMemory(String file, int reqWidth, int reqHeight) {
        // Trades quality for memory: RGB_565 uses two bytes per pixel with no alpha, and the
        // height-first sample size at least halves any image larger than the request. Neither
        // existence nor EXIF rotation is handled, and an undecodable path yields null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = computeSampleSizeHeightFirst(options, reqWidth, reqHeight);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * Recognizes GIF, PNG and JFIF JPEG files from their standard header signatures in the first
     * 10 bytes; a JPEG without the JFIF marker reports unknown. A file shorter than 10 bytes makes
     * readFully throw, so it returns an empty string, as an unreadable file does.
     */
    public static String detectImageType(@NonNull String path) {
        RandomAccessFile ral = null;
        byte[] bytes = new byte[10];
        try {
            ral = new RandomAccessFile(path, "r");
            ral.readFully(bytes);
            if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F')
                return "gif";
            else if (bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G')
                return "png";
            else if (bytes[6] == 'J' && bytes[7] == 'F' && bytes[8] == 'I' && bytes[9] == 'F')
                return "jpg";

            return "unknown";
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ral != null) {
                try {
                    ral.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static Bitmap drawViewToBitmap(View view) {
        // Returns null for a null view or one with no laid-out size; otherwise draws the view from
        // its origin into a new ARGB_8888 bitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * Draws the view into matchBitmap when it is non-null and not recycled, otherwise into a new
     * ARGB_8888 bitmap of the view size, and returns that bitmap. A reused bitmap keeps its old
     * pixels wherever the view does not draw. Unless recycleSelf is set, the canvas is shifted by
     * the view's x and y, each clamped at 0, placing the view at its position in a larger bitmap.
     * Before returning, the canvas is unbound and its matrix reset.
     */
    public static Bitmap drawViewToCanvas(View view, Canvas canvas, Bitmap matchBitmap, boolean recycleSelf) {
        Bitmap bitmap;
        //复用位图
        if (allBitmapsAlive(matchBitmap)) {
            bitmap = matchBitmap;
        } else {//创建位图
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }
        //绑定画布
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        canvas.setBitmap(bitmap);
        //是否需要偏移坐标
        if (!recycleSelf) {
            canvas.translate(0 < view.getX() ? view.getX() : 0, 0 < view.getY() ? view.getY() : 0);
        }
        //把当前View绘制到画布上，这句很重要
        view.draw(canvas);
        canvas.save();
        //release matrix
        canvas.setBitmap(null);
        canvas.setMatrix(null);
        return bitmap;
    }

    /**
     * An empty argument list counts as all alive and returns true.
     */
    public static boolean allBitmapsAlive(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled()) {
                return false;
            }
        }
        return true;
    }

    public static boolean allFilesDecodable(@NonNull String... filePathes) {
        // Each file is fully decoded into pixels and then discarded, so this costs one complete
        // decode per file.
        if (!FileUtils.exists(filePathes)) return false;
        for (String path : filePathes) {
            if (BitmapFactory.decodeFile(path) == null) {
                return false;
            }
        }
        return true;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so repeated calls on the same bitmap do
        // nothing further.
        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    /**
     * 旋转位图的正确角度
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String path) {
        // With a nonzero EXIF rotation this returns a new filtered bitmap turned by that angle, so
        // 90 or 270 swaps width and height; the input is not recycled here. With no rotation the
        // same object comes back.
        int degree = readExifRotation(path);
        if (degree != 0) {
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(degree); // 旋转角度
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        return bitmap;
    }

    /**
     * 旋转位图角度
     */
    public static Bitmap rotateBitmap(Bitmap bm, float degree) {
        // Rotates by any angle without filtering. createBitmap sizes the result to hold the whole
        // rotated image, so angles that are not multiples of 90 enlarge the bitmap. The input is
        // not recycled, and null input returns null.
        if (bm == null) {
            return null;
        }
        Bitmap bmp;
        int w = bm.getWidth();
        int h = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        bmp = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, false);
        bmp.equals(bm);
        return bmp;
    }

    public static boolean saveBitmap(@NonNull String path, Bitmap bitmap, @NonNull Bitmap.CompressFormat format) {
        // The parent directory must exist or be creatable, otherwise false is returned without
        // writing. Quality 100 matters for JPEG and WEBP, while lossless PNG ignores it. The
        // result is compress's success flag, any exception gives false, and once opened the stream
        // is closed in every case.
        if (!FileUtils.ensureDir(FileUtils.getParentPath(path))) return false;
        FileOutputStream fos = null;
        boolean ret = false;
        try {
            fos = new FileOutputStream(path);
            ret = bitmap.compress(format, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
