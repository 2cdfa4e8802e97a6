package com.selnelio.tools.media.cache.internal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The bitmap is recycled only when both counts are zero or below and recycling is enabled.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int cacheRefCount = 0;
    private int displayRefCount = 0;
    /**
     * Defaults to false; while false no bitmap is ever recycled.
     */
    private boolean recycleEnabled;

    /**
     * Create a new {@link RecyclingBitmapDrawable} using the specified bitmap as the source.
     * @param resources The resources object associated to the context.
     * @param bitmap The bitmap to wrap.
     */
    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    /**
     * Notify the manager of changes to the cache reference count.
     * @param isInUse If the bitmap is currently in the cache.
     */
    public void updateRefCount(boolean isInUse) {
        // The count changes under this object's lock, the same monitor recycleIfUnused takes.
        synchronized (this) {
            if (isInUse) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }

        // Recycle if no longer referenced.
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        // Uses <= 0 so a count driven below zero still counts as unused; hasValidBitmap prevents
        // recycling twice.
        if (cacheRefCount <= 0 && displayRefCount <= 0 && recycleEnabled && hasValidBitmap()) {
            // Do recycle
            getBitmap().recycle();
        }
    }

    /**
     * Check whether the bitmap exists and has not been recycled.
     */
    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
