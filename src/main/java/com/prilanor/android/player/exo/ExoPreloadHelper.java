/*
 * Preloads the first 102,400 bytes of a URL into an ExoPlayer cache. A PreloadingWorker run
 * returns at once when that range is already cached; otherwise it writes the range through a
 * CacheDataSource with CacheWriter and acts as its own progress listener. A cache hit, full
 * progress or an exception each go through the synchronized setPreloadDone, which removes the URL
 * from workers and records true or false in doneStates.
 */
package com.prilanor.android.player.exo;

import android.net.Uri;

import com.prilanor.android.logcat.Logcat;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExoPreloadHelper {

    private final Logcat logger = Logcat.forClass(ExoPreloadHelper.class);
    private DataSource.Factory dataSourceFactory;

    private Cache cache;
    private final Map<String, PreloadingWorker> workers = new HashMap<>();
    private final Map<String, Boolean> doneStates = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is built the first time SingleInstance is touched, and class
     * initialization makes that thread-safe.
     */
    private static final class SingleInstance {
        private static final ExoPreloadHelper INSTANCE = new ExoPreloadHelper();
    }

    public ExoPreloadHelper() {
        PlayerOption option = new PlayerOption();
    }

    private synchronized void setPreloadDone(String url, boolean done) {
        workers.remove(url);
        // Only the first successful result for a URL is logged; later results overwrite the stored
        // state silently.
        if (!doneStates.containsKey(url) && done) {
            logger.info("preloading done: " + url);
        }
        doneStates.put(url, done);
    }

    public final class PreloadingWorker implements CacheWriter.ProgressListener, Runnable {
        final String url;

        PreloadingWorker(String url) {
            this.url = url;
        }

        @Override
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            logger.info("++++++++++++++++++++ PreloadingWorker ++++++++++++++++++++");
            logger.info("preloading url = " + url);
            logger.info("requestLength = " + requestLength + ", bytesCached = " + bytesCached);
            logger.info("-------------------- PreloadingWorker --------------------");
            if (bytesCached >= requestLength) {
                setPreloadDone(url, true);
            }
        }

        @Override
        public void run() {
            try {
                DataSpec spec = new DataSpec(Uri.parse(url), 0L, 1024L * 100, null);
                if (cache.isCached(url, 0L, 1024L * 100)) {
                    setPreloadDone(url, true);
                    return;
                }
                logger.info("PreloadingWorker start preloading: " + url);
                DataSource dataSource = dataSourceFactory.createDataSource();
                AtomicBoolean ab = new AtomicBoolean();
                // cache() blocks until the range is written or fails; an exception lands in the
                // catch and records false.
                new CacheWriter(new CacheDataSource(cache, dataSource), spec, null, this).cache();
            } catch (Exception e) {
                e.printStackTrace();
                setPreloadDone(url, false);
            }
        }
    }
}
