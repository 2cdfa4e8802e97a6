/*
 * A two-level bitmap cache: an in-memory LRU sized in kilobytes, backed by PNG files in the app's
 * cache directory named by a digest of each key. Bitmaps leaving the memory cache pass to a second
 * LRU pool. Mutable bitmaps wait there until reuseBitmap hands them to BitmapFactory as inBitmap;
 * immutable ones, or any on devices without reuse support, are recycled instead. loadBitmap reads
 * memory, disk or both, and puts disk hits back into memory through cacheBitmap. The
 * RecyclingEnvironment supplies the memory budget, the keys to keep when space runs out, and which
 * keys are kept out of the pool.
 */
package com.selnelio.tools.media.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.selnelio.tools.FileUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 图片内存及本地磁盘缓存
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    static {
        long maxMemory = Runtime.getRuntime().maxMemory() / 4L / 1024L;
    }

    /**
     * The disk limit in bytes is 50 × 1024 × 1024 = 52,428,800; the save task compares it with
     * FileUtils.getSize of cacheDir.
     */
    long maxDiskSize = 50 * 1024 * 1024;
    static final Logcat LOGGER = Logcat.forClass(BitmapCache.class);
    String cacheDir;
    private final RecyclingEnvironment environment;
    private final InternalReusableCache reusableCache;
    private Context context;
    private ThreadPoolExecutor executor;
    /**
     * True only while clearCache runs, so entryRemoved leaves alone the bitmaps that clearCache
     * recycles itself.
     */
    private boolean cleaning;

    public BitmapCache(@NonNull Context context, @NonNull RecyclingEnvironment environment) {
        // The memory budget is divided by 1024 so that maxSize uses the same kilobyte unit sizeOf
        // returns; the reusable pool gets half of it.
        super((int) (environment.getMemoryCacheSize(context) / 1024));
        this.context = context;
        this.environment = environment;
        reusableCache = new InternalReusableCache((maxSize() / 2));
        initCacheDir();
    }

    final String diskKey(@NonNull String key) {
        return EncryptKits.digest(key, false);
    }

    /**
     * new executor ?
     */
    private synchronized void ensureExecutor() {
        // getExecutor calls this on every use, so a pool that has been shut down is recreated the
        // next time it is requested.
        if (null == executor || executor.isShutdown()) {
            executor = TaskPoolFactory.createPool(1, 2);
        }
    }

    private synchronized void initCacheDir() {
        ensureExecutor();
        File caches = context.getExternalCacheDir();
        // The external cache directory is preferred, and cacheDir is set from it only when mkdirs
        // reports success. The internal cache directory is used only when no external one exists.
        if (null != caches) {
            if (FileUtils.mkdirs(caches.getAbsolutePath())) {
                cacheDir = caches.getAbsolutePath();
            }
        } else {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }

        FileUtils.prepareDirs(cacheDir);
    }

    public synchronized void evict(String key) {
        remove(key);
    }

    public synchronized void clearCache() {
        // The snapshot is taken before evictAll so the removed bitmaps can still be recycled
        // afterwards. cleaning is raised first so entryRemoved does not pool them during the
        // eviction.
        final Map<String, Bitmap> cached = snapshot();
        cleaning = true;
        environment.clear();
        evictAll();
        reusableCache.evictAll();
        for (Bitmap bitmap : cached.values()) {
            BitmapUtil.recycle(bitmap);
        }

        cleaning = false;
    }

    public synchronized long diskCacheSize() {
        return FileUtils.getSize(cacheDir);
    }

    public synchronized ThreadPoolExecutor getExecutor() {
        ensureExecutor();
        return executor;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // The size is in kilobytes, rounded down with a floor of 1, e.g. 40,000 bytes gives 39 and
        // 500 bytes gives 1, so no entry counts as empty.
        int value = BitmapUtil.getByteCount(bitmap) / 1024;
        return value == 0 ? 1 : value;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        synchronized (reusableCache) {
            // Only live bitmaps removed outside clearCache are handled. Keys the environment marks
            // non-reusable stay out of the pool, and all others go to addToPool, which may recycle
            // them.
            if (null != oldValue && !oldValue.isRecycled() && !cleaning) {
                if (environment.isNonReusable(key)) {//非可重用bitmap
                    if (!oldValue.isRecycled()) {
                        size();
                        sizeOf(key, oldValue);
                        maxSize();
                    }
                } else {//可重用bitmap
                    reusableCache.addToPool(oldValue);
                }
            }
        }
    }

    public synchronized Bitmap loadFromMemory(@NonNull String key) {
        // Uses type 3, so a memory miss also tries the disk file.
        return loadBitmap(key, 3);
    }

    @TargetApi(11)
    public synchronized void reuseBitmap(BitmapFactory.Options options) {
        // getReusable removes the chosen bitmap from the pool, so it is not handed out again while
        // it stays out of the pool. inMutable is set because BitmapFactory decodes only into
        // mutable bitmaps.
        Bitmap bitmap = reusableCache.getReusable(options);
        if (null != bitmap) {
            LOGGER.error("\u89e3\u7801\u590d\u7528");
            options.inMutable = true;
            options.inBitmap = bitmap;
        }
    }

    public synchronized Bitmap cacheBitmap(@NonNull String key, @NonNull Bitmap bitmap) {
        if (bitmap.isRecycled()) throw new IllegalArgumentException("bitmap.isRecycled()--->" + bitmap.isRecycled());
        int size = sizeOf(key, bitmap);
        if (SystemKits.isCanary()) {
            LOGGER.error("item: " + size + "(KB); total: " + size() + "(KB); max: " + maxSize() + "(KB); reusable: " + reusableCache.size());
        }

        // Cleanup runs only when the new entry would reach the limit and SystemKits.isCanary() is
        // true. It evicts every entry outside the keeper set. If the freed amount is at most twice
        // the new size, maxSize grows by three times the new size, e.g. new 200 KB and freed 300
        // KB: 400 ≥ 300, so the limit rises by 600 KB.
        if ((size() + size) >= maxSize()) {//清理 keeper之外部分
            final Set<String> keeper = environment.getKeepers();
            final Map<String, Bitmap> cached = snapshot();

            if (SystemKits.isCanary()) {
                int totalRemoved = 0;
                for (String cachedKey : cached.keySet()) {
                    if (!keeper.contains(cachedKey)) {
                        totalRemoved += (sizeOf(cachedKey, get(cachedKey)));
                        evict(cachedKey);//清除key为cachedKey的value
                    }
                }

                if (size * 2 >= totalRemoved) {
                    resize(maxSize() + size * 3);
                    if (SystemKits.isCanary()) {
                        LOGGER.error("resize--->" + maxSize() + "(KB)");
                    }
                }

                if (SystemKits.isCanary())
                    LOGGER.error("onTriggerClean--->" + totalRemoved + "(KB)");
            }
        }

        put(key, bitmap);
        return bitmap;
    }

    public synchronized Bitmap getFromMemory(String key) {
        Bitmap cached = get(key);
        // A recycled bitmap counts as a miss and its entry is removed, so callers get either a
        // usable bitmap or null.
        if (null == cached || cached.isRecycled()) {
            evict(key);
            cached = null;
        }
        return cached;
    }

    /**
     * Type 1 reads memory only and type 2 reads disk only. Type 3 tries memory, then disk, then
     * falls through to a second memory read; any other value returns null. Disk hits go through
     * cacheBitmap, so they enter the memory cache and may trigger its cleanup.
     */
    public synchronized Bitmap loadBitmap(@NonNull String key, @CacheType int cacheType) {
        switch (cacheType) {
            case 2: // 从硬盘加载，并写入内存
                if (FileUtils.exists(cacheDir + File.separator + diskKey(key))) {
                    LOGGER.debug("Uri :" + key + "---> Attempt loading from disk.");
                    final Bitmap cached = BitmapFactory.decodeFile(cacheDir + File.separator + diskKey(key));
                    if (null != cached) {
                        LOGGER.debug("Uri :" + key + "---> Loaded from disk.");
                        return cacheBitmap(key, cached);
                    }
                }
                return null;
            case 3: // 1.从内存加载 2.从硬盘加载，并写入内存
                Bitmap ram = getFromMemory(key);
                if (null != ram) {
                    LOGGER.debug("Uri :" + key + "---> Load from memory.");
                    return ram;
                } else if (FileUtils.exists(cacheDir + File.separator + diskKey(key))) {
                    LOGGER.debug("Uri :" + key + "---> Attempt loading from disk.");
                    ram = BitmapFactory.decodeFile(cacheDir + File.separator + diskKey(key));
                    if (null != ram) {
                        LOGGER.debug("Uri :" + key + "---> Loaded from disk.");
                        return cacheBitmap(key, ram);
                    }
                }
                // falls through
            case 1: // 只从内存中加载
                LOGGER.debug("Uri :" + key + "---> Load from memory.");
                return getFromMemory(key);
            default:
                return null;
        }
    }

    /**
     * A source-only marker for the cacheType values 1, 2 and 3 that loadBitmap accepts; it
     * declares no members and does not restrict values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface CacheType {
    }

    /**
     * Pool of bitmaps evicted from the main cache, sized in kilobytes like the main cache. Every
     * wrapper removed from it, whether taken, replaced or evicted, is released.
     */
    private final static class InternalReusableCache extends LruCache<Integer, RecyclingBitmapWrapper> {

        private InternalReusableCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(Integer key, RecyclingBitmapWrapper value) {
            final int size = BitmapUtil.getByteCount(value.getBitmap()) / 1024;
            return size == 0 ? 1 : size;
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, RecyclingBitmapWrapper oldValue, RecyclingBitmapWrapper newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (null != oldValue) oldValue.release();
        }

        /*===========================  ASHMEM MEM  ============================*/

        /**
         * 添加到池中, 反复重用
         *
         * @see #getReusable(BitmapFactory.Options)
         */
        private boolean addToPool(Bitmap bitmap) {
            boolean result = true;
            if (!SystemKits.supportsBitmapReuse() || !bitmap.isMutable()) {
                result = false;
                bitmap.recycle();
                LOGGER.error("recycle------->true");
            } else {
                RecyclingBitmapWrapper buff = new RecyclingBitmapWrapper(bitmap);
                try {
                    // The key is the hash code masked to its low 8 bits, so keys range from 0 to
                    // 255, and bitmaps whose hashes share those bits get the same key.
                    put(buff.assignKey(bitmap.hashCode() & 0xff), buff);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        /**
         * 从池中取出可被重用的Bitmap
         *
         * @param options BitmapFactory.decodeStream(stream, null, options);
         * @return 命中这个缓存返回bitmap
         */
        private synchronized Bitmap getReusable(BitmapFactory.Options options) {
            Bitmap reusable = null;
            final Map<Integer, RecyclingBitmapWrapper> snapshot = snapshot();
            Set<Integer> keySet = snapshot.keySet();

            //BestScore
            int bestScore = -1, keyScore;
            Integer bestKey = null;
            // A score of 0 (exact fit) ends the search. Otherwise the smallest positive score
            // wins, and negative scores, meaning the bitmap is too small, are skipped. bestScore
            // starts at -1 so the first positive score is always taken.
            for (Integer key : keySet) {
                RecyclingBitmapWrapper wrapper = snapshot.get(key);
                if (null != wrapper
                        && wrapper.isReusable()
                        && wrapper.getBitmap().isMutable()) {
                    keyScore = matchScore(wrapper.getBitmap(), options);
                    if (keyScore == 0) {
                        //Full hit
                        bestKey = key;
                        break;
                    } else if (keyScore > 0 && (bestKey == null || bestScore < 0 || bestScore > keyScore)) {
                        bestKey = key;
                        bestScore = keyScore;
                    }
                }
            }

            RecyclingBitmapWrapper reuseBmp = null == bestKey ? null : snapshot.get(bestKey);
            if (null != reuseBmp) {
                // The wrapper is marked reused before remove, whose entryRemoved then calls
                // release on it.
                reuseBmp.setReused(true);
                remove(bestKey);
                reusable = reuseBmp.getBitmap();
            }

            return reusable;
        }

        //由于Bitmap重用问题, 即使inSampleSize相同, 但是size不一定相同
        //所以打分越小, 越匹配
        @TargetApi(19)
        private static int matchScore(@NonNull Bitmap inBitmap, @NonNull BitmapFactory.Options options) {
            // Before KitKat, only an exact width and height with inSampleSize 1 qualifies, scoring
            // 0; anything else scores -1 and is skipped.
            if (!SystemKits.isKitKat())
                return (inBitmap.getWidth() == options.outWidth
                        && inBitmap.getHeight() == options.outHeight
                        && options.inSampleSize == 1) ? 0 : -1;

            // From KitKat the score is the spare allocation. E.g. outWidth 200, outHeight 100,
            // inSampleSize 2 and 4 bytes per pixel need 100 × 50 × 4 = 20,000 bytes, so a
            // 24,000-byte allocation scores 4,000. inSampleSize must be non-zero here because it
            // is a divisor.
            int width = options.outWidth / options.inSampleSize;
            int height = options.outHeight / options.inSampleSize;
            int neededBytes = width * height * BitmapUtil.getBytesPerPixel(inBitmap.getConfig());
            return inBitmap.getAllocationByteCount() - neededBytes;
        }
    }
}
