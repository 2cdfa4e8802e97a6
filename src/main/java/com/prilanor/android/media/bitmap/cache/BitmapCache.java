/*
 * Keeps a memory LRU of decoded bitmaps keyed by string and measured in kilobytes. It is backed by
 * a disk directory of files named by the same keys and by an inner pool of removed mutable bitmaps
 * that decoders can reuse through options.inBitmap. loadBitmapWithLog checks memory and/or decodes
 * the key's file, then caches what it finds. entryRemoved hands a removed bitmap to the pool when
 * it was replaced or its key is no longer cacheable. The pool recycles immutable bitmaps at once
 * and recycles pooled ones when they leave it unreferenced. clearAll sets a flag so mass eviction
 * bypasses the pool.
 */
package com.prilanor.android.media.bitmap.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.system.VersionKits;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.Set;

public class BitmapCache extends LruCache<String, Bitmap> {
    private static final Logcat logger = Logcat.forClass(BitmapCache.class);

    /**
     * Supplies the initial size and the set of keys still wanted; it is also cleared by clearAll.
     */
    private final RecyclingEnvironment environment;
    private final InternalReusableCache reusableCache;
    /**
     * True only inside clearAll, telling entryRemoved not to pool bitmaps.
     */
    private boolean clearing;
    /**
     * Directory that disk lookups join with the key; it stays null when diskCacheDir is given but
     * cannot be created.
     */
    private String cachePath;
    private File diskCacheDir;

    static {
        long maxMemory = Runtime.getRuntime().maxMemory() / 8L / 1024L;
    }

    public BitmapCache(File diskCacheDir, @NonNull RecyclingEnvironment environment) {
        // The environment size is divided by 1024 so the limit uses the same kilobyte unit that
        // sizeOf returns.
        super((int) (environment.getCacheSize() / 1024));
        this.diskCacheDir = diskCacheDir;
        this.environment = environment;
        // The pool takes the main cache's limit at construction; later resize calls do not change
        // it.
        reusableCache = new InternalReusableCache(maxSize());
        initCachePath();
    }

    /**
     * 处理文件名
     *
     * @param fileName String
     * @return the key itself
     */
    private String toFileName(@NonNull String fileName) {
        return fileName;
    }

    /**
     * Without a directory, the device data directory is used.
     */
    private synchronized void initCachePath() {
        if (diskCacheDir != null) {
            if (FileKits.ensureDirs(diskCacheDir.getAbsolutePath())) {
                cachePath = diskCacheDir.getAbsolutePath();
            }
        } else {
            cachePath = Environment.getDataDirectory().getAbsolutePath();
        }
        FileKits.createNoMedia(cachePath);
    }

    /**
     * The snapshot is taken first so its bitmaps can be recycled after the maps are emptied. With
     * clearing set, the evictions below skip the pool, and the bitmaps are recycled here.
     */
    public synchronized void clearAll() {
        Map<String, Bitmap> snapshot = snapshot();
        clearing = true;
        environment.evictAll();
        evictAll();
        reusableCache.evictAll();
        for (Bitmap bitmap : snapshot.values()) {
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            bitmap.recycle();
        }
        clearing = false;
    }

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheType {
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (clearing) return;
        // Locks the pool because takeReusableBitmap synchronizes on the same instance, and
        // offerBitmap does not lock itself.
        synchronized (reusableCache) {
            if (oldValue != null && !oldValue.isRecycled()) {
                if (newValue != null && !newValue.isRecycled() || !environment.isCacheable(key)) {
                    reusableCache.offerBitmap(oldValue);
                }
            }
        }
    }

    /**
     * A recycled entry is removed so it is not served again. Its removal passes through
     * entryRemoved, which ignores recycled bitmaps.
     */
    public synchronized Bitmap getMemoryBitmap(String key) {
        Bitmap bitmap = get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        removeBitmap(key);
        return null;
    }

    public synchronized Bitmap loadBitmap(@NonNull String memKey) {
        return loadBitmapAtLevel(memKey, 3);
    }

    public synchronized Bitmap loadBitmapAtLevel(@NonNull String memKey, int level) {
        return loadBitmapWithLog(memKey, level, true);
    }

    // level 1: memory only, 2: disk only, 3: memory, then disk
    public synchronized Bitmap loadBitmapWithLog(@NonNull String memKey, int level, boolean print) {
        switch (level) {
            case 2:
                //第二层磁盘
                if (FileKits.pathsExist(cachePath + File.separator + toFileName(memKey))) {
                    if (print)
                        logger.debug("Uri :" + memKey + "---> Attempt loading from disk.");
                    //磁盘查找
                    Bitmap bitmap = BitmapFactory.decodeFile(cachePath + File.separator + toFileName(memKey));
                    if (bitmap != null) {
                        if (print)
                            logger.debug("Uri :" + memKey + "---> Loaded from disk.");
                        // A disk hit is put into memory through cacheBitmap, so the next level-3
                        // load finds it there.
                        return cacheBitmap(memKey, bitmap);
                    }
                }
                return null;
            // After a disk miss, this case continues into case 1 and asks memory once more.
            case 3:
                //内存查找
                Bitmap bitmap = getMemoryBitmap(memKey);
                if (bitmap != null) {
                    if (print) logger.debug("Uri :" + memKey + "---> Load from memory.");
                    return bitmap;
                }
                //第二层磁盘
                if (FileKits.pathsExist(cachePath + File.separator + toFileName(memKey))) {
                    if (print)
                        logger.debug("Uri :" + memKey + "---> Attempt loading from disk.");
                    //磁盘查找
                    bitmap = BitmapFactory.decodeFile(cachePath + File.separator + toFileName(memKey));
                    if (bitmap != null) {
                        if (print)
                            logger.debug("Uri :" + memKey + "---> Loaded from disk.");
                        return cacheBitmap(memKey, bitmap);
                    }
                }
                // falls through to the memory lookup
            case 1:
                //第一层内存
                if (print) logger.debug("Uri :" + memKey + "---> Load from memory.");
                return getMemoryBitmap(memKey);
            default:
                return null;
        }
    }

    /**
     * Throws for a recycled bitmap. When adding it would reach the limit, every entry whose key
     * the environment no longer lists is removed and its size tallied. If the freed space is no
     * more than twice the new item, the limit grows by three items. For example, a 400 KB bitmap
     * with 500 KB freed gives 800 ≥ 500, so the limit grows by 1200 KB. With 1000 KB freed there
     * is no resize, and put lets the LRU evict the oldest.
     */
    public synchronized Bitmap cacheBitmap(@NonNull String memKey, @NonNull Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap.isRecycled()--->true");
        }
        int bitmapSize = sizeOf(memKey, bitmap);
        logger.debug("item: " + bitmapSize + "(KB); total: " + size() + "(KB); max: " + maxSize() + "(KB); reusable: " + reusableCache.size());
        //如果加入后会超过最大值
        if (size() + bitmapSize >= maxSize()) {
            Set<String> cachePool = environment.getKeys();
            Map<String, Bitmap> snaps = snapshot();
            int cleaned = 0;
            for (String key : snaps.keySet()) {
                // 如果本turn中无需处理
                if (cachePool.contains(key)) {
                    continue;
                }
                //清理掉 不在需要缓存中的bitmap
                cleaned += sizeOf(key, get(key));
                // Each removal passes through entryRemoved with a null newValue; since the key is
                // not listed, the bitmap is pooled only if the environment reports it not
                // cacheable.
                remove(key);
            }

            if (bitmapSize * 2 >= cleaned) {
                //调整缓存大小,保证至少能容纳3张当前大小的图片
                resize(maxSize() + bitmapSize * 3);
                logger.debug("resize--->" + maxSize() + "(KB)");
            }
            logger.debug("onTriggerClean--->" + cleaned + "(KB)");
        }

        //将图片放入缓存
        put(memKey, bitmap);
        return bitmap;
    }

    public synchronized void removeBitmap(String memKey) {
        remove(memKey);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Converts the bytes from BitmapKits.getBitmapBytes to kilobytes with a floor of 1, so a
        // 500-byte bitmap still counts as 1 KB against the limit.
        int result = BitmapKits.getBitmapBytes(value) / 1024;
        return result == 0 ? 1 : result;
    }

    /**
     * Reuses non-cached bitmap: sets a fitting reusable bitmap as {@code options.inBitmap}.
     * @param options option
     */
    @TargetApi(11)
    public synchronized void reuseBitmap(BitmapFactory.Options options) {
        Bitmap bitmap;
        if ((bitmap = reusableCache.takeReusableBitmap(options)) != null) {
            logger.debug("解码复用");
            options.inMutable = true;
            options.inBitmap = bitmap;
        }
    }

    /**
     * caching and reusing of bitmap
     */
    private final static class InternalReusableCache extends LruCache<Integer, RecyclingBitmapWrapper> {

        /**
         * @param maxSize Uint: KB
         */
        private InternalReusableCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Returns 0 if {@code candidate} fits {@code targetOptions} exactly, a positive
         * number of spare bytes if it can still be used for inBitmap re-use, and a
         * negative number otherwise.
         */
        @TargetApi(19)
        private static int computeReuseScore(@NonNull Bitmap candidate,
                                             @NonNull BitmapFactory.Options targetOptions) {
            int score = -1;
            if (!VersionKits.atLeastKitKat()) {
                if (candidate.getWidth() == targetOptions.outWidth
                        && candidate.getHeight() == targetOptions.outHeight
                        && candidate.getConfig() == targetOptions.inPreferredConfig
                        && targetOptions.inSampleSize == 1) {
                    // Image is exactly the same as the needed size
                    score = 0;
                }
            } else {
                // From Android 4.4 (KitKat) onward we can re-use if the byte size of
                // the new bitmap is smaller than the reusable bitmap candidate
                // allocation byte count.
                final int byteCount = targetOptions.outWidth / targetOptions.inSampleSize
                        * (targetOptions.outHeight / targetOptions.inSampleSize)
                        * BitmapKits.getBytesPerPixel(targetOptions.inPreferredConfig);
                final int allocationByteCount
                        = candidate.getAllocationByteCount();
                score = allocationByteCount - byteCount;
            }
            return score;
        }

        /**
         * @param options - BitmapFactory.Options with out* options populated
         * @return Bitmap that case be used for inBitmap
         */
        private synchronized Bitmap takeReusableBitmap(BitmapFactory.Options options) {
            // Only valid, mutable bitmaps are scored. An exact fit ends the scan; otherwise the
            // smallest positive surplus wins. index 0 means nothing has been chosen yet.
            Map<Integer, RecyclingBitmapWrapper> copy = snapshot();
            Set<Integer> keySet = copy.keySet();
            int index = 0, score = -1, temp;
            RecyclingBitmapWrapper wrapper;

            // 取分数最低的一个bitmap
            for (Integer key : keySet) {
                wrapper = copy.get(key);
                if (wrapper != null && wrapper.isBitmapValid() && wrapper.getBitmap().isMutable()) {
                    temp = computeReuseScore(wrapper.getBitmap(), options);
                    if (temp == 0) {
                        index = key;
                        break;
                    } else if (temp > 0 && (index == 0 || score < 0 || score > temp)) {
                        index = key;
                        score = temp;
                    }
                }
            }
            wrapper = copy.get(index);
            Bitmap result = null;
            if (wrapper != null) {
                // Marked before remove, whose entryRemoved recycles only wrappers that are not
                // referenced.
                wrapper.setDisplaying(true);
                remove(index);
                result = wrapper.getBitmap();
            }
            return result;
        }

        /**
         * Immutable bitmaps cannot serve as inBitmap, so they are recycled immediately instead of
         * pooled. Adding a pooled bitmap may push older ones out by LRU, which recycles them.
         */
        private boolean offerBitmap(Bitmap bitmap) {
            // bitmaps that cannot be reused are recycled right away
            boolean offer = false;
            if (VersionKits.atLeastHoneycomb() && bitmap.isMutable()) {
                int bitmapHash = bitmap.hashCode();
                RecyclingBitmapWrapper wrapper = new RecyclingBitmapWrapper(bitmap);
                put(wrapper.cacheKey(bitmapHash & 0xFF), wrapper);
                offer = true;
            } else {
                bitmap.recycle();
                logger.debug("recycle------->" + true);
            }
            return offer;
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, RecyclingBitmapWrapper oldValue, RecyclingBitmapWrapper newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // 从复用缓存中移除且未被引用时,回收其bitmap
            if ((oldValue != null) && !oldValue.isReferenced()) {
                logger.debug("recycle------->" + oldValue.recycle());
            }
        }

        @Override
        protected int sizeOf(Integer key, RecyclingBitmapWrapper value) {
            // Same kilobyte rule with a floor of 1 as the main cache, so the limit passed in from
            // maxSize uses matching units.
            int result = BitmapKits.getBitmapBytes(value.getBitmap()) / 1024;
            return result == 0 ? 1 : result;
        }
    }
}
