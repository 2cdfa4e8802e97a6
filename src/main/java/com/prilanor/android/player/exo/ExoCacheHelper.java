/*
 * Builds ExoPlayer DataSource factories that fetch media over HTTP, through OkHttp or the default
 * HTTP stack, and optionally read through an on-disk SimpleCache. Callers set a directory with
 * setCacheDir and then call getDataSourceFactory with a URL. If both are non-empty the base
 * factory is wrapped in a CacheDataSourceFactory; otherwise the base factory is returned as is.
 * Caches sit in a static map keyed by directory and are shared by every instance. isFullyCached
 * checks the spans stored under the last URL passed in.
 */
package com.prilanor.android.player.exo;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;

import okhttp3.Call;
import okhttp3.OkHttpClient;

class ExoCacheHelper {
    /**
     * One OkHttp client shared by all instances, used only when the OkHttp path is chosen.
     */
    private static final Call.Factory httpCallFactory = new OkHttpClient();
    /**
     * One SimpleCache per directory path, because SimpleCache locks its folder and reusing the
     * instance avoids opening the same folder twice.
     */
    private static final Map<String, Cache> caches = new HashMap<>();
    private Context appContext;
    private String userAgent;
    private DataSource.Factory baseFactory;
    private DataSource.Factory currentFactory;
    private Listeners listeners = new Listeners();
    private Cache listenerCache;
    private String listenerKey;
    private DatabaseProvider databaseProvider;
    private String cacheDir;
    private String url;

    ExoCacheHelper(Context context, String userAgent, boolean useOkHttp) {
        this.appContext = context.getApplicationContext();
        this.userAgent = userAgent;
        this.baseFactory = createBaseFactory(useOkHttp);
        this.databaseProvider = new ExoDatabaseProvider(context);
    }

    private DataSource.Factory createBaseFactory(boolean useOkHttp) {
        // DefaultDataSourceFactory handles local and content URIs itself and passes http(s) URIs
        // to the wrapped HTTP factory.
        return useOkHttp ? new DefaultDataSourceFactory(appContext, null, new OkHttpDataSourceFactory(httpCallFactory, userAgent)) : new DefaultDataSourceFactory(appContext, null, new DefaultHttpDataSourceFactory(userAgent));
    }

    private Cache getCache(String dir) {
        Cache cache = caches.get(dir);
        if (null == cache) {
            // NoOpCacheEvictor never evicts, so this cache never deletes data on its own to make
            // room.
            cache = new SimpleCache(new File(dir), new NoOpCacheEvictor(), databaseProvider);
            caches.put(dir, cache);
        }
        return cache;
    }

    private class Listeners implements Cache.Listener {

        @Override
        public void onSpanAdded(Cache cache, CacheSpan cacheSpan) {

        }

        @Override
        public void onSpanTouched(Cache cache, CacheSpan cacheSpan1, CacheSpan cacheSpan2) {

        }

        @Override
        public void onSpanRemoved(Cache cache, CacheSpan cacheSpan) {

        }
    }

    /**
     * Returns false when no directory or URL is set, or when nothing is stored under the URL key.
     * It returns true only when every span under that key reports isCached.
     */
    public boolean isFullyCached() {
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(this.url))
            return false;

        Cache cache = getCache(cacheDir);
        NavigableSet<CacheSpan> keys = cache.getCachedSpans(normalizePath(this.url));
        if (keys.isEmpty())
            return false;

        for (CacheSpan span : keys) {
            if (!span.isCached) {
                return false;
            }
        }
        return true;
    }

    DataSource.Factory resolveDataSourceFactory() {
        if (TextUtils.isEmpty(this.cacheDir) || TextUtils.isEmpty(this.url))
            this.currentFactory = baseFactory;
        else {
            // baseFactory always comes from createBaseFactory as a DefaultDataSourceFactory, so
            // this branch runs and builds a new cache factory on each call.
            if (!(baseFactory instanceof CacheDataSourceFactory)) {
                Cache cache = getCache(cacheDir);
                // The listener moves from the previous cache and key to the new ones, so it stays
                // registered on only one key at a time.
                if (listenerCache != null)
                    listenerCache.removeListener(listenerKey, listeners);
                cache.addListener(normalizePath(this.url), listeners);
                listenerCache = cache;
                listenerKey = normalizePath(this.url);
                this.currentFactory = new CacheDataSourceFactory(cache, baseFactory);
            }
        }
        return currentFactory;
    }

    public void setCacheDir(String dir) {
        this.cacheDir = dir;
    }

    public DataSource.Factory getDataSourceFactory(String url) {
        this.url = url;
        return resolveDataSourceFactory();
    }

    /**
     * Returns the URL unchanged, so the full URL string is the cache key.
     */
    private static String normalizePath(String url) {
        return url;
    }
}
