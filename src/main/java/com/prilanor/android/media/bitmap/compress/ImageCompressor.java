/*
 * Compresses an image file toward a byte limit and a longest-side limit. It decodes a subsampled
 * bitmap and encodes it once at firstQuality. It then alternates a quality re-encoder and a
 * resizer linked as a two-node ring; each pass decodes the latest encoded bytes into one reusable
 * mutable bitmap and writes the new bytes into the same buffer. An executor drops out when it
 * fails or saves 3% or less, and the loop ends once both limits are met or no executor is left.
 * Timings and byte savings per stage are recorded in the returned CompressResult.
 */
package com.prilanor.android.media.bitmap.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.Size2D;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.system.VersionKits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 *
 * 图形压缩器
 * <p>
 * 策略是1次质量压缩+多次重编码/缩放
 *
 */
public class ImageCompressor {

    private static final Logcat logger = Logcat.forClass(ImageCompressor.class);

    /**
     * Doubles a divisor from 2 until the divided area fits baseArea, steps back one doubling, and
     * returns the square root of that area. E.g. 4000x3000 with base 1000: at 2 the area is
     * 3000000, too large; at 4 it is 750000, which fits; stepping back to 2 gives sqrt(3000000) =
     * 1732. An image already within the area leaves the divisor at 1.
     */
    private static int calculateSampleSize(String path, int baseDimension) {
        Size2D size2D = BitmapKits.getImageSize(path);//仅图形宽高
        long baseArea = baseDimension * baseDimension;//目标面积
        long width = size2D.getWidth();
        long height = size2D.getHeight();
        int sampleSize = 2;
        while ((width / sampleSize) * (height / sampleSize) > baseArea) {//计算原始为目标面积的几倍
            sampleSize *= 2;
        }
        sampleSize /= 2;
        return (int) Math.sqrt((width / sampleSize) * (height / sampleSize));//开方之后近倍数采样
    }

    @Nullable
    @WorkerThread
    public static CompressResult compress(String pathname, CompressParams params) {
        // Returns null for a missing file; later failures return a CompressResult whose stream
        // stays null.
        if (!FileKits.pathsExist(pathname)) {
            logger.error("文件不存在：" + pathname);
            return null;
        }

        Bitmap bitmap = BitmapKits.decodeFileMutable(
                pathname, calculateSampleSize(pathname, params.baseDimension), true);
        return smartCompress(pathname, bitmap, params);
    }

    @Nullable
    @WorkerThread
    private static CompressResult smartCompress(String path, Bitmap bitmap, CompressParams params) {
        if (!BitmapKits.isValid(bitmap)) {
            logger.error("无效图片：" + bitmap);
            return null;
        }

        logger.error("smartCompress: " + params);//压缩参数

        CompressResult result = new CompressResult();
        BytesOutputStream encodeStream = new BytesOutputStream();
        // firstQuality is a fraction, so 0.9 becomes quality 90.
        int shared = (int) (params.firstQuality * 100);
        Bitmap.CompressFormat format = params.getFormat();
        if (format == null) {
            // With no format set, a bitmap with alpha goes to PNG and any other to JPEG.
            format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }
        long firstStart = System.currentTimeMillis();//首次压缩开始时间
        boolean success = bitmap.compress(format, shared, encodeStream);
        result.compressStats[0] = (int) (System.currentTimeMillis() - firstStart);
        // Bytes saved by the first encode, taken as file size minus encoded size; 0 if the file is
        // gone.
        result.compressStats[1] = FileKits.pathsExist(path) ? (int) (FileKits.getTotalSize(path) - encodeStream.size()) : 0;

        logger.error("首次压缩：质量参数：" + shared + ", 耗时：" + result.compressStats[0]  + "毫秒，减量："
                + FileKits.bytesToKb(result.compressStats[1] ) + "KB");

        CompressExecutor reCoder = new ReCoder();
        CompressExecutor resizer = new Resizer();
        CompressExecutor head;

        // Above 95 the re-encoder goes first, otherwise the resizer does. setNext links the first
        // node to the second and setPrevious links the second back, which closes a two-node ring
        // with the first node as head.
        if (shared > 95) {//质量自动开始很高质量
            head = reCoder.setNext(resizer).setPrevious(resizer);//质量调整
        } else {
            head = resizer.setNext(reCoder).setPrevious(reCoder);//分辨率调整
        }

        logger.startTiming();
        Bitmap tmp = bitmap;
        while (success && hasEnabledExecutor(head)) {
            // Limits are checked before each pass, so a result already within target skips every
            // executor.
            if (!needsMoreCompression(params, new Size2D(tmp.getWidth(), tmp.getHeight()), encodeStream)) {
                break;//达标退出
            }

            if (!head.enabled) {
                head = head.next;
                continue;
            }

            long startTime = System.currentTimeMillis();//当前执行器开始时间

            // Executors decode with inBitmap set to tmp, and Android reuses only a mutable bitmap,
            // so an immutable source is copied once on the first pass.
            if (bitmap == tmp && !tmp.isMutable()) {//原图不可变时复制一份可变的用于解码复用
                tmp = bitmap.isMutable() ? bitmap : bitmap.copy(bitmap.getConfig(), true);
            }

            long sizeBefore = encodeStream.size();

            // This wraps the stream's own array without copying; both executors finish decoding
            // before they reset and rewrite that same array.
            InputStream inputStream = new ByteArrayInputStream(encodeStream.getBuffer(), 0, encodeStream.size());
            boolean recode = head instanceof ReCoder;

            if (recode) {
                // For the re-encoder, scale carries stepQuality as a fraction and the quality
                // argument of 100 goes unused.
                success = head.process(inputStream, tmp, params.stepQuality, format, 100,encodeStream);
                // Once under the byte limit, the re-encoder stops, and the rest of the passes go
                // to the resizer.
                if (encodeStream.size() < params.compressedBytes) {
                    head.disable();//小于参数要求，关闭这个执行器，目的是使下次循环循环到另一个执行器
                }
            } else if (head instanceof Resizer) {
                // E.g. base 1280 with tmp at 2560x1920 gives 0.5; a bitmap already within base
                // yields 1 or more, so stepScaled is used.
                float scaled = params.baseDimension * 1f / Math.max(tmp.getWidth(), tmp.getHeight());//分辨率参数
                if (scaled >= 1) {
                    scaled = params.stepScaled;//默认缩小倍数参数
                }
                success = head.process(inputStream, tmp, scaled, format, (int) (params.stepQuality * 100),encodeStream);
            }
            // Disabling only this executor lets the other one keep working; a pass that saves 3%
            // or less counts as failed.
            if (!success || !head.isEffective()) {
                head.disable();//这里应该不是结束循环，而是关闭这个执行器，因为后面的执行器还有机会执行
            }

            long encodeSize = encodeStream.size();
            // Can be negative when a pass makes the encoding larger.
            long dec = sizeBefore - encodeSize;//减量
            if (recode) {
                result.recodeStats[0]++;
                result.recodeStats[1] += dec;
            } else {
                result.resizeStats[0]++;
                result.resizeStats[1] += dec;
            }
            long costTime = System.currentTimeMillis() - startTime;//执行器执行耗时
            logger.error((recode ? "recode: " : "resize: ") + "decrease " + FileKits.bytesToKb(dec) + " KB("
                    + (head.ratio * 100) + "%), cost " + costTime  + "ms");
            head = head.next;//下一个执行器
        }

        logger.stopTiming();//压缩的总耗时
        logger.getCostTime();
        logger.printHeader("smartEncode");

        if (!success || encodeStream.size() == 0) {
            logger.error("压缩失败：encodeSize " + encodeStream.size() + ", execute " + (success ? "succeed" : "failed"));
            return result;
        }

        // Missing the target is only logged; the best stream reached is still returned.
        if (needsMoreCompression(params, new Size2D(tmp.getWidth(), tmp.getHeight()), encodeStream)) {
            logger.error("无法压缩到目标参数：dimension " + params.baseDimension + " and " + FileKits.bytesToKb(params.compressedBytes) + "KB");
        }

        result.stream = new ByteArrayInputStream(encodeStream.getBuffer(), 0, encodeStream.size());
        return result;
    }

    /**
     * Walks the ring at most once, and returns true when an enabled executor is found.
     */
    private static boolean hasEnabledExecutor(CompressExecutor head) {
        CompressExecutor executor = head;
        while (executor != null && !executor.enabled) {
            executor = executor.next;
            if (executor == head) {
                break;//已遍历一圈
            }
        }
        return executor != null && executor.enabled;
    }

    private static boolean needsMoreCompression(CompressParams params, Size2D size2D,ByteArrayOutputStream encodeStream) {
        // E.g. 300000 encoded bytes against a 200000 limit needs more, as does a 1500 px longest
        // side against base 1280.
        return encodeStream.size() >= params.compressedBytes || Math.max(size2D.getWidth(), size2D.getHeight()) > params.baseDimension;
    }

    /**
     * Copies config, color space (Android O and later), density, mutability and premultiplication
     * from the reusable bitmap, so that a decode into it through inBitmap matches its format.
     */
    private static BitmapFactory.Options createDecodeOptions(Bitmap reuseable) {
        BitmapFactory.Options result = new BitmapFactory.Options();
        result.inPreferredConfig = reuseable.getConfig();
        if (VersionKits.isOreoOrAbove()) {
            result.inPreferredColorSpace = reuseable.getColorSpace();
        }

        result.inDensity = reuseable.getDensity();
        result.inMutable = reuseable.isMutable();
        result.inPremultiplied = reuseable.isPremultiplied();
        return result;
    }

    /**
     * Exposes the protected buffer to avoid the copy that toByteArray makes; only the first size()
     * bytes are valid.
     */
    private static class BytesOutputStream extends ByteArrayOutputStream {
        private byte[] getBuffer() {
            return this.buf;
        }
    }

    /**
     * next forms the ring link, enabled drops an executor out of the loop, and ratio is the
     * fraction of bytes saved by its last pass.
     */
    private static abstract class CompressExecutor {
        private CompressExecutor next;
        protected boolean enabled = true;
        protected float ratio;

        /**
         * Points the given executor's next at this one, which closes the ring.
         */
        CompressExecutor setPrevious(CompressExecutor next) {
            next.next = this;
            return this;
        }

        CompressExecutor setNext(CompressExecutor executor) {
            this.next = executor;
            return this;
        }

        abstract boolean process(InputStream inputStream, Bitmap reuseable, float scale, Bitmap.CompressFormat format, int quality, ByteArrayOutputStream outputStream);

        void disable() {
            enabled = false;
        }

        /**
         * E.g. 100000 bytes down to 98000 gives ratio 0.02, which does not count as effective.
         */
        boolean isEffective() {
            return ratio > 0.03;
        }
    }

    private static class Resizer extends CompressExecutor {
        private Resizer() {
        }

        @Override
        boolean process(InputStream inputStream, Bitmap reuseable, float scale, Bitmap.CompressFormat format, int quality, ByteArrayOutputStream outputStream) {
            if (scale >= 1 || !enabled) {
                return false;
            }

            logger.error("resize...");
            int before = 0;
            try {
                // For a ByteArrayInputStream this is the number of encoded bytes that were handed
                // in.
                before = inputStream.available();
            } catch (Exception ignored) {
            }

            BitmapFactory.Options options = createDecodeOptions(reuseable);
            options.inBitmap = reuseable;
            // When inBitmap reuse works, dec is the reusable bitmap itself, so the reconfigure
            // below changes the size that the caller later reads from tmp.
            Bitmap dec = BitmapFactory.decodeStream(inputStream, null, options);
            // E.g. 2000x1500 at scale 0.5 gives 1000x750 before DataKits.even.
            int newWidth = (int) (dec.getWidth() * scale);
            int newHeight = (int) (dec.getHeight() * scale);
            Bitmap newBitmap = Bitmap.createScaledBitmap(dec,
                    DataKits.even(newWidth,false), DataKits.even(newHeight, false),  true);
            dec.reconfigure(newBitmap.getWidth(), newBitmap.getHeight(),
                    newBitmap.getConfig());
            // Resetting has to wait until decoding is done, because the input reads from this
            // stream's buffer.
            outputStream.reset();
            boolean success = newBitmap.compress(format, quality, outputStream);
            // E.g. 200000 bytes before and 150000 after gives ratio 0.25.
            ratio = (before - outputStream.size()) / (before * 1f);
            return success;
        }
    }

    private static class ReCoder extends CompressExecutor {

        private ReCoder() {
        }

        @Override
        boolean process(InputStream inputStream, Bitmap reuseable, float scale, Bitmap.CompressFormat format, int quality, ByteArrayOutputStream outputStream) {
            if (scale >= 1 || !enabled) {//质量调整只能变小或尺寸不变
                return false;
            }

            logger.error("recode...");
            int before = 0;
            try {
                before = inputStream.available();
            } catch (Exception ignored) {
            }

            BitmapFactory.Options options = createDecodeOptions(reuseable);
            options.inBitmap = reuseable;
            Bitmap newBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            outputStream.reset();
            // scale is the target quality as a fraction, so 0.8 encodes at 80.
            boolean success = newBitmap.compress(format, Math.round(scale * 100), outputStream);
            ratio = (before - outputStream.size()) / (before * 1f);
            return success;
        }
    }

}
