/*
 * Builds ExoPlayer data source factories and picks the URL or local path to play. The constructor
 * fixes the HTTP upstream and, on first construction, creates two static singletons: an
 * ExoDatabaseProvider for cache indexes and a CacheMapOperator over a SQLite table that maps keys,
 * URLs and file paths. prepareUrl is the entry point: it resolves the input into resolvedUrl, then
 * builds the factory, which adds a cache layer only when cacheDir and resolvedUrl are both
 * non-empty, so setCacheDir has to come first for caching to apply. Caches are shared per
 * directory through a synchronized static map.
 */
package com.prilanor.android.player.exo;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;

import okhttp3.Call;
import okhttp3.OkHttpClient;

class ExoLoaderHelper {
    private static final Logcat logger = Logcat.forClass(ExoLoaderHelper.class);
    private static final String userAgent = DeviceKits.getUserAgent() + " exoplayer/2.11.3.0 ";
    /**
     * SimpleCache allows only one instance per folder, so every cache is obtained through
     * getOrCreateCache and kept here for the life of the process.
     */
    private static final Map<String, Cache> cacheInstances = new HashMap<>();
    private final static Call.Factory httpClient = new OkHttpClient();
    private Context context;
    private DataSource.Factory upstreamFactory;
    private DataSource.Factory cacheFactory;

    private String cacheDir;
    private String resolvedUrl;

    private static DatabaseProvider databaseProvider;
    private static CacheMapOperator mapOperator;

    ExoLoaderHelper(Context context, boolean isOkHttp) {
        this.context = context.getApplicationContext();
        upstreamFactory = createUpstreamFactory(isOkHttp);

        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this.context);
        }
        if (mapOperator == null) {
            mapOperator = new CacheMapOperator(this.context);
        }
    }

    private DataSource.Factory createUpstreamFactory(boolean isOkHttp) {
        DataSource.Factory factory;
        // Both branches build the same stack and differ only by the extra User-Agent token;
        // DefaultDataSourceFactory serves file, asset and content URIs itself and hands network
        // URIs to the HTTP factory.
        if (isOkHttp) {
            DataSource.Factory factory1 = new DefaultHttpDataSourceFactory(userAgent + " okhttp/3.12.1 ");
            factory = new DefaultDataSourceFactory(context, null, factory1);
        } else {
            DataSource.Factory factory1 = new DefaultHttpDataSourceFactory(userAgent);
            factory = new DefaultDataSourceFactory(context, null, factory1);
        }
        return factory;
    }

    DataSource.Factory buildDataSourceFactory() {
        // Without a cache directory or a resolved URL, cacheFactory just aliases the upstream,
        // e.g. after resolveUrl returned null for a missing local file.
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(resolvedUrl)) {
            cacheFactory = upstreamFactory;
            return cacheFactory;
        }

        DataSource.Factory factory = upstreamFactory;
        if (!(factory instanceof CacheDataSourceFactory)) {
            Cache cache = getOrCreateCache(cacheDir);
            cacheFactory = new CacheDataSourceFactory(cache, upstreamFactory);
        }

        return cacheFactory;
    }

    // Falls back to the cache mapping when the source is not directly playable.
    String resolveUrl(String url) {
        // Order matters: rtmp first, then http or https, and anything else is treated as a local
        // path; only that last branch can return null.
        if (url.startsWith("rtmp://")) {
            return url;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // A fully cached network URL is played as is, since isFullyCached found complete spans
            // stored under that URL as key.
            if (isFullyCached(url)) {
                return url;
            }
            // The URL fills all four lookup arguments, so a row matches if any of its key1, key2,
            // url or file columns equals it, and the first row returned wins.
            CacheMeta meta = mapOperator.lookup(url, url, url, url);
            if (meta != null && !TextUtils.isEmpty(meta.getPlayablePath())) {
                return meta.getPlayablePath();
            }
            return url;
        }

        // The input may be URI-encoded, so existence is checked on the decoded path while the
        // encoded form is returned.
        if (FileKits.pathsExist(Uri.decode(url))) {
            return url;
        }

        CacheMeta meta = mapOperator.lookup(url, url, url, url);
        if (meta != null && !TextUtils.isEmpty(meta.getPlayablePath())) {
            return meta.getPlayablePath();
        }

        return null;
    }

    /**
     * Synchronized so two callers cannot both miss and build a SimpleCache for one directory.
     * NoOpCacheEvictor never removes data, and databaseProvider must already exist, which means a
     * helper was constructed before this is called.
     */
    static synchronized Cache getOrCreateCache(String cacheDir) {
        Cache cache = cacheInstances.get(cacheDir);
        if (cache == null) {
            cache = new SimpleCache(new File(cacheDir), new NoOpCacheEvictor(), databaseProvider);
            cacheInstances.put(cacheDir, cache);
        }
        return cache;
    }

    /**
     * Throws NullPointerException when setCacheDir was never called, since File rejects a null
     * path.
     */
    File getCacheDirFile() {
        return new File(cacheDir);
    }

    @Nullable
    List<File> getCachedFiles(String key) {
        // Null covers an unset cache directory and an absent or partial cache; otherwise the span
        // files come back in the span set's order.
        if (!isFullyCached(key)) return null;
        Cache cache = getOrCreateCache(cacheDir);
        NavigableSet<CacheSpan> cachedSpans = cache.getCachedSpans(key);
        if (cachedSpans.isEmpty()) return null;
        List<File> files = new ArrayList<>(cachedSpans.size());
        for (CacheSpan cachedSpan : cachedSpans) {
            files.add(cachedSpan.file);
        }
        return files;
    }

    boolean isCurrentCached() {
        return isFullyCached(resolvedUrl);
    }

    /**
     * Needs a cache directory, a key, at least one span and isCached on every span; a key never
     * fetched has no spans and yields false.
     */
    boolean isFullyCached(String key) {
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(key)) {
            return false;
        }
        Cache cache = getOrCreateCache(cacheDir);
        NavigableSet<CacheSpan> cachedSpans = cache.getCachedSpans(key);
        if (cachedSpans.isEmpty()) return false;
        for (CacheSpan cachedSpan : cachedSpans) {
            if (!cachedSpan.isCached) return false;
        }
        return true;
    }

    String prepareUrl(String url) {
        // resolvedUrl must be assigned first, because buildDataSourceFactory reads it to decide
        // whether to cache.
        resolvedUrl = resolveUrl(url);
        buildDataSourceFactory();
        return resolvedUrl;
    }

    void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Mapping row reduced to its url and file columns; the two key columns are accepted but not
     * stored.
     */
    private static class CacheMeta {
        String url;
        String filePath;

        CacheMeta(String key1, String key2, String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        String getPlayablePath() {
            // An existing file wins over the url, so a row whose file was deleted falls back to
            // its url; with neither, resolveUrl moves on.
            if (FileKits.pathsExist(filePath)) return filePath;
            if (!TextUtils.isEmpty(url)) return url;
            return null;
        }
    }

    /**
     * SQLite helper for the URI_MAPPING table in the exo_map database; any version change, up or
     * down, drops every schema object and recreates the table empty, so stored mappings do not
     * survive it.
     */
    private static class CacheIndexer extends SQLiteOpenHelper {
        private static final int VERSION = 100;
        private static final String NAME = "exo_map";
        private static final String[] columnNames = new String[]{"key1", "key2", "url", "file"};
        private static final String KEY1 = "key1";
        private static final String KEY2 = "key2";
        private static final String URL = "url";
        private static final String FILE = "file";

        private CacheIndexer(Context context, int version) {
            super(context, NAME, null, version);
        }

        private String[] buildSelectionArgs(String key1, String key2, String url, String file) {
            String[] selectionArgs;
            selectionArgs = new String[4];
            // A null or empty argument becomes the column's own name as a literal, e.g. an empty
            // file becomes "file", so each placeholder gets a non-null bind value, which Android's
            // SQLite binding requires.
            selectionArgs[0] = TextUtils.isEmpty(key1) ? "key1" : key1;
            selectionArgs[1] = TextUtils.isEmpty(key2) ? "key2" : key2;
            selectionArgs[2] = TextUtils.isEmpty(url) ? "url" : url;
            selectionArgs[3] = TextUtils.isEmpty(file) ? "file" : file;
            return selectionArgs;
        }

        private Map<String, String> queryMapping(String key1, String key2, String url, String file) {
            SQLiteDatabase database = getReadableDatabase();
            Map<String, String> info;
            try (Cursor cursor = database.query(
                    "URI_MAPPING",
                    columnNames, KEY1 + " = ? " + "OR " + KEY2 + " = ? " + "OR " + URL + " = ? " + "OR " + FILE + " = ? ",
                    buildSelectionArgs(key1, key2, url, file),
                    null, null, null)) {
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        info = new HashMap<>(cursor.getColumnCount());
                        info.put(KEY1, cursor.getString(cursor.getColumnIndex(KEY1)));
                        info.put(KEY2, cursor.getString(cursor.getColumnIndex(KEY2)));
                        info.put(URL, cursor.getString(cursor.getColumnIndex(URL)));
                        info.put(FILE, cursor.getString(cursor.getColumnIndex(FILE)));
                        return info;
                    }
                }
            } catch (Exception e) {
                // A failed query, such as one against a missing table, is logged and treated as no
                // mapping.
                logger.exception(e);
            }
            return null;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            logger.error("开始创建数据库： " + NAME);
            createMappingTable(db);
        }

        private void createMappingTable(SQLiteDatabase db) {
            // The drop and the create run in one transaction; on an exception
            // setTransactionSuccessful is skipped, so endTransaction rolls both back.
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS URI_MAPPING");
                StringBuilder builder = new StringBuilder();
                builder.append("CREATE TABLE IF NOT EXISTS URI_MAPPING (");
                builder.append("id INTEGER PRIMARY KEY NOT NULL,");
                builder.append("key1 TEXT,");
                builder.append("key2 TEXT,");
                builder.append("url TEXT,");
                builder.append("file TEXT)");
                db.execSQL(builder.toString());
                db.setTransactionSuccessful();
            } catch (Exception e) {
                logger.exception(e);
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Drops each object in sqlite_master with its own type and name, e.g. DROP table IF EXISTS
         * URI_MAPPING, skipping sqlite_sequence because SQLite refuses to drop it; a failed drop
         * is logged and the loop goes on.
         */
        private static void dropAllTables(SQLiteDatabase sqLiteDatabase) {
            try (Cursor cursor = sqLiteDatabase.query("sqlite_master", new String[]{"type", "name"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String row = cursor.getString(0);
                    String name = cursor.getString(1);
                    if (!"sqlite_sequence".equals(name)) {
                        String newSql = "DROP " + row + " IF EXISTS " + name;
                        try {
                            sqLiteDatabase.execSQL(newSql);
                        } catch (SQLException e) {
                            logger.exception(e);
                        }
                    }
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db);
            createMappingTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db);
            createMappingTable(db);
        }
    }

    private static class CacheMapOperator {
        private CacheIndexer indexer;

        private CacheMapOperator(Context context) {
            indexer = new CacheIndexer(context, CacheIndexer.VERSION);
        }

        CacheMeta lookup(String key1, String key2, String url, String file) {
            Map<String, String> mapping = indexer.queryMapping(key1, key2, url, file);
            if (mapping == null) return null;
            return new CacheMeta(mapping.get(CacheIndexer.KEY1), mapping.get(CacheIndexer.KEY2), mapping.get(CacheIndexer.URL), mapping.get(CacheIndexer.FILE));
        }
    }
}
