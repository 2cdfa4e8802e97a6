/*
 * Glide bitmap transformation identified only by a pixel width and height. equals, hashCode and
 * the disk-cache key all derive from those two ints plus a fixed identifier. As a result, Glide
 * treats two instances with equal sizes as the same transformation for memory and disk caching.
 */
package com.prilanor.android.glide.transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class StrokeTransformation extends BitmapTransformation {
    /**
     * Fixed identifier bytes written first into the disk-cache key, so this key differs from other
     * transformations that hash the same sizes.
     */
    private static final byte[] ID_BYTES = "glide_stroke".getBytes(Key.CHARSET);

    @Px
    private int width;
    @Px
    private int height;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StrokeTransformation) {
            StrokeTransformation that = (StrokeTransformation) o;
            if (width == that.width && height == that.height) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Mixes a constant seed with the width/height hash, so it stays consistent with equals,
        // which compares only those two fields.
        return Util.hashCode(1844173842, Util.hashCode(this.width, this.height));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Two 4-byte big-endian ints fill the 8 bytes. For example, width 2 and height 3 give 00
        // 00 00 02 00 00 00 03.
        byte[] sizeData = ByteBuffer.allocate(8).putInt(width).putInt(height).array();
        messageDigest.update(sizeData);
    }
}
