/*
 * Background task that saves one bitmap as a PNG under the cache's disk key. Once the cache
 * directory reaches maxDiskSize, it asks FileCleaner to free a fifth of that limit.
 */
package com.selnelio.tools.media.cache;

import android.graphics.Bitmap;

import com.selnelio.tools.content.FileCleaner;
import com.selnelio.tools.media.BitmapUtil;

import java.io.File;

class BitmapCache$1 implements Runnable {

    final BitmapCache cache;
    final String key;
    final Bitmap bitmap;

    BitmapCache$1(BitmapCache cache, String key, Bitmap bitmap) {
        this.cache = cache;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        BitmapUtil.save(cache.cacheDir + File.separator + cache.diskKey(key), bitmap, Bitmap.CompressFormat.PNG);

        if (cache.diskCacheSize() >= cache.maxDiskSize) {
            // With the default 50 MB limit, the target is 10 MB.
            long removeSize = FileCleaner.clean(cache.cacheDir, (cache.maxDiskSize / 5));
            BitmapCache.LOGGER.debug("Total clean " + (removeSize / 1024f / 1024f) + "mb disk cache.");
        }
    }
}
