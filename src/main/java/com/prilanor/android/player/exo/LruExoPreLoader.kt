/*
 * Prefetches the leading bytes of media URLs into an ExoPlayer cache on a small thread pool. Each
 * PreloadingWorker is held in an LRU of at most preCount entries keyed by URL; evicting one stops
 * it if its recorded task is still running. A worker skips URLs already cached, reads
 * Content-Length with a GET, writes up to preSize bytes from preStart through a CacheWriter, and
 * removes itself from the LRU when run ends.
 */
package com.prilanor.android.player.exo

import android.content.Context
import android.net.Uri
import android.util.LruCache
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.ref.WeakReference
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class LruExoPreLoader(
    context: Context,
    private val cacheDir: String,
    private val preSize: Long = 1204000L,
    private val preStart: Long = 0,
    private val preCount: Int = 10,
    maxCacheSize: Long = 307200000L,
    private val isUseOkHttp: Boolean = true
) {

    private val tag = "ExoPreLoader"

    private val loaderHelper = ExoLoaderHelper(context, isUseOkHttp)

    private val exoCache = ExoLoaderHelper.getOrCreateCache(cacheDir)

    private val dataSourceFactory = loaderHelper.buildDataSourceFactory()

    /**
     * With an unbounded queue the pool never grows past its three core threads; extra tasks wait
     * in the queue.
     */
    private val executor = ThreadPoolExecutor(3, 5, 1L, TimeUnit.MINUTES, LinkedBlockingQueue())

    /**
     * The dispatcher only governs enqueued calls; run uses execute, which blocks the worker's own
     * thread.
     */
    private val okHttpClient = OkHttpClient.Builder().dispatcher(Dispatcher(executor)).build()

    private val lru: OverLruCache<String, PreloadingWorker> = OverLruCache(preCount, ::onOver)

    private fun onOver(worker: PreloadingWorker) {
        // With no recorded future there is nothing to cancel, and a finished task needs no stop.
        val future = worker.future?.get() ?: return
        if (!future.isDone) {
            "overSize url-> ${worker.url}"
            worker.stop()
        }
    }

    private inner class PreloadingWorker(val url: String, ) : CacheWriter.ProgressListener, Runnable {

        var future: WeakReference<Future<*>>? = null
            private set

        /**
         * Checked before the CacheWriter is built, so a stop during the network request prevents
         * any cache write.
         */
        private val cancelled = AtomicBoolean(false)

        @Volatile
        private var writer: CacheWriter? = null

        fun markDone() {
            cancelled.set(true)
            lru.remove(url)
        }

        fun stop() {
            future?.get()?.cancel(true)
            cancelled.set(true)
            writer?.cancel()
            tag@"stop -> $url"
            // Removing from the LRU reports evicted as false, so it never re-enters onOver.
            lru.remove(url)
        }


        override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
            if (bytesCached >= requestLength) {
                tag@"cacheEnd ${url}"
                markDone()
            }
        }

        override fun run() {
            try {
                if (exoCache.isCached(url, preStart, preSize)) {
                    tag@"hasCache -> $url"
                    stop()
                } else {
                    val request = Request.Builder().url(url).get().build()
                    val response = okHttpClient.newCall(request).execute()
                    // Example with preSize 1204000: Content-Length 500000 gives 500000, a larger
                    // length is capped at 1204000, and a missing or non-numeric header gives
                    // 602000.
                    val ret = response.use { it.header("Content-Length")?.toLongOrNull() } ?: (preSize / 2)
                    val get = minOf(ret, preSize)
                    tag@"getRange  $get -> $url"
                    // Checked again because the range may have been cached while the request was
                    // running.
                    if (!exoCache.isCached(url, preStart, preSize)) {
                        if (!cancelled.get()) {
                            CacheWriter(
                                CacheDataSource(exoCache, dataSourceFactory.createDataSource()),
                                DataSpec(Uri.parse(url), preStart, get, null),
                                null,
                                this@PreloadingWorker,
                            ).also { writer = it }.cache()
                        }
                        tag@"cache Star -> $url"
                    } else {
                        tag@"hasCache -> $url"
                        stop()
                    }
                }
            } catch (e: Exception) {
                tag@"cache error -> $url"
                e.printStackTrace()
                stop()
            } finally {
                // Runs on every path, so a finished or failed worker frees its LRU slot.
                lru.remove(url)
            }
        }
    }

    class OverLruCache<K, V>(size: Int, private val overObserver: (V) -> Unit) : LruCache<K, V>(size) {
        /**
         * Called for explicit removes and replacements as well as evictions; only capacity
         * evictions notify the observer.
         */
        override fun entryRemoved(evicted: Boolean, key: K, oldValue: V?, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted && oldValue != null) {
                overObserver(oldValue)
            }
        }
    }
}
