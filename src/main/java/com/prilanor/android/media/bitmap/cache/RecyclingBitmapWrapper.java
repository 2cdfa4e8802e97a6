/*
 * Wraps a Bitmap with a display count and a cache count, all read and written under the wrapper's
 * own lock. setDisplaying changes the display count and then calls recycleIfUnused, which recycles
 * the bitmap once both counts are zero, but only if it was displayed at least once and is still
 * valid. recycle() frees the bitmap whenever it is valid and also clears the field. makeKey packs
 * size and density into one int for cache lookup.
 */
package com.prilanor.android.media.bitmap.cache;

import android.graphics.Bitmap;

import com.prilanor.android.logcat.Logcat;

/**
 *
 * 可重用的Bitmap容器
 *
 */
final class RecyclingBitmapWrapper {

    private static final Logcat logger = Logcat.forClass(RecyclingBitmapWrapper.class);
    private int displayCount = 0;
    private int cacheCount = 0;
    private boolean displayed;
    private Bitmap bitmap;

    RecyclingBitmapWrapper(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // 宽高各占12位，密度占8位
    static int makeKey(int width, int height, int density) {
        // Width goes in the bits from 20 up, height in bits 8 to 19, density in the low 8; e.g.
        // 100x50 at density 160 gives 104857600 | 12800 | 160 = 104870560.
        if (width <= 4095 && height <= 4095 && density <= 255) {
            return width << 20 | height << 8 | density;
        }
        throw new IllegalArgumentException("Invalid values");
    }

    private synchronized void recycleIfUnused() {
        if (displayCount > 0 || cacheCount > 0) {
            return;
        }

        // A wrapper that was never displayed keeps its bitmap here; unlike recycle(), this path
        // leaves the field set, so getBitmap still returns the recycled object.
        if(displayed && isBitmapValid()) {
            logger.debug("No longer display and cached, recycle it");
            bitmap.recycle();
        }
    }

    synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Needs a bitmap in place, which no longer holds after recycle() has cleared the field.
     */
    int cacheKey(int density) {
        return makeKey(bitmap.getWidth(), bitmap.getHeight(), density);
    }

    synchronized boolean isReferenced() {
        return displayCount > 0 || cacheCount > 0;
    }

    synchronized boolean isBitmapValid() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns true only when a live bitmap was freed; afterwards getBitmap returns null and
     * isBitmapValid returns false.
     */
    synchronized boolean recycle() {
        boolean result;
        if (isBitmapValid()) {
            bitmap.recycle();
            bitmap = null;
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    RecyclingBitmapWrapper setDisplaying(boolean display) {
        synchronized (this) {
            if (display) {
                ++displayCount;
                displayed = true;
            } else {
                --displayCount;
            }
        }

        // Runs after the lock is released; recycleIfUnused takes the lock again itself.
        recycleIfUnused();
        return this;
    }
}
