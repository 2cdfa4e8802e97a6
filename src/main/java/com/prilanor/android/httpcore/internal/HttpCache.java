/*
 * Disk cache for GET responses, keyed by an MD5 of the request body's toString. Each entry holds
 * three values: at index 0 the write time in ms, at index 1 the body encrypted by Rc4Kits with
 * cacheKey, and at index 2 the headers as JSON. Open DiskLruCache instances are shared through a
 * static map keyed by cache dir name and version, so HttpCache objects for the same config reuse
 * an open cache. Reads and writes happen only for GET, and instance methods synchronize on each
 * HttpCache object.
 */
package com.prilanor.android.httpcore.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.encrypt.Md5Kits;
import com.prilanor.android.encrypt.Rc4Kits;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.prilanor.android.file.FileKits;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HTTP GET缓存处理实现 */
final class HttpCache {

    /**
     * Touched only in the constructor, which runs only inside the class-synchronized getInstance;
     * a closed cache is reopened and replaces its entry.
     */
    private static final Map<String, DiskLruCache> cacheMap = new HashMap<>(2);

    private final String cacheKey;

    private DiskLruCache diskCache;

    private HttpCache(@NonNull HttpConfig httpConfig) throws IOException {
        // This string both selects the shared DiskLruCache and is the Rc4Kits key for stored
        // bodies, so changing how it is built changes both.
        this.cacheKey = "BHB" + FileKits.getFileName(httpConfig.getCacheDir()) + httpConfig.getCacheVersion();
        this.diskCache = cacheMap.get(cacheKey);
        if (diskCache == null || diskCache.isClosed()) {
            // A valueCount of 3 matches the indices 0 to 2 used by writeResponse and
            // getCachedResponse.
            this.diskCache = DiskLruCache.open(new File(httpConfig.getCacheDir()), httpConfig.getCacheVersion(), 3, httpConfig.getCacheSize());
            cacheMap.put(cacheKey, diskCache);
        }
    }

    private String buildKey(@NonNull HttpRequest request) {
        // URL, method, content type, form params and paramString all feed the key, through
        // HttpBody.toString.
        return Md5Kits.encode(request.getBody().toString(), false);
    }

    /**
     * A null snapshot, empty header text, unparseable JSON or an empty object each give an empty
     * map; names with a null or empty array are dropped, so {"ETag":["x"],"X":[]} yields only
     * ETag.
     */
    private Map<String,List<String>> readHeaders(DiskLruCache.Value snapshot) throws IOException {
        if (snapshot == null) {
            return Collections.emptyMap();
        }
        String headersSrc = snapshot.getString(2);
        if (TextUtils.isEmpty(headersSrc)) {
            return Collections.emptyMap();
        } else {
            try {
                JSONObject jo = JSON.parseObject(headersSrc);
                if (jo != null && !jo.isEmpty()) {
                    Map<String, List<String>> headers = new ArrayMap<>(jo.size());
                    for (String key : jo.keySet()) {
                        JSONArray ja = jo.getJSONArray(key);
                        if (ja != null && !ja.isEmpty()) {
                            List<String> value = new ArrayList<>(ja.size());
                            for (int i = 0; i < ja.size(); i++) {
                                value.add(ja.getString(i));
                            }
                            headers.put(key, value);
                        }
                    }
                    return headers;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Collections.emptyMap();
    }

    /** 加载HTTP GET缓存的headers */
    private synchronized Map<String,List<String>> loadHeaders(@NonNull HttpRequest request) throws IOException {
        // Non-GET requests, or no open disk cache, return null rather than an empty map.
        if (diskCache != null && HttpMethod.GET == request.getMethod()) {
            return readHeaders(diskCache.get(buildKey(request)));
        }
        return null;
    }

    synchronized void flush() {
        try {
            if (diskCache != null && !diskCache.isClosed()) {
                diskCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized void attachHeaders(@NonNull HttpRequest request) {
        try {
            // Any failure, including an IOException from the disk cache, is printed and leaves
            // cachedHeaders unchanged.
            Map<String, List<String>> headers = loadHeaders(request);
            request.getCacheInfo().cachedHeaders = headers;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 加载HTTP GET缓存的Response */
    @Nullable
    synchronized HttpResponse getCachedResponse(@NonNull HttpRequest request) throws IOException {
        if (diskCache != null && HttpMethod.GET == request.getMethod()) {
            String key = buildKey(request);
            DiskLruCache.Value snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            CacheConfig cacheConfig = request.getCacheConfig();
            // Index 0 holds the write time as decimal text; a malformed value throws
            // NumberFormatException out of this method.
            long timeMills = Long.parseLong(snapshot.getString(0));
            Map<String, List<String>> headers = readHeaders(snapshot);
            // This is the entry's age in ms; an entry with age 0 or a future timestamp is never
            // served.
            long exp = System.currentTimeMillis() - timeMills;
            if (exp > 0 && CacheStrategy.Disable != cacheConfig.strategy) {
                // The entry is served under Must whatever its age, or while it is younger than
                // expiredMs, or when the request already failed and loadStale is set; with
                // expiredMs 60000 and age 90000, only the first or last case applies.
                if (CacheStrategy.Must == cacheConfig.strategy || cacheConfig.expiredMs > exp || (request.isFailed() && cacheConfig.loadStale)) {
                    String body = Rc4Kits.decrypt(snapshot.getString(1), cacheKey);
                    if (!TextUtils.isEmpty(body)) {
                        return HttpResponse.fromCache(request, body, headers);
                    } else {
                        // An empty decrypted body counts as a broken entry and is removed, so
                        // later lookups miss at once.
                        diskCache.remove(key);
                    }
                }
            }
        }
        return null;
    }

    /** 存储HTTP GET缓存的Response */
    synchronized void writeResponse(@NonNull HttpResponse response) throws IOException {
      // Responses that came from the cache are not written back, so their stored time is not
      // refreshed; only GET responses without error and with content are stored.
      if (diskCache != null && !response.cached && response.error == null && HttpMethod.GET == response.request.getMethod() && !TextUtils.isEmpty(response.getContent())) {
            DiskLruCache.Editor editor = diskCache.edit(buildKey(response.request));
            try {
                // The local current time is stored, so expiry counts from when this client wrote
                // the entry.
                editor.set(0, String.valueOf(System.currentTimeMillis()));
                editor.set(1, Rc4Kits.encrypt(response.getContent(), cacheKey));   // 当前用作存放数据的字段
                editor.set(2, JSON.toJSONString(response.getHeaders(true)));  // 存放headers
                // If any set or commit throws, abortUnlessCommitted in the finally block discards
                // the partial edit.
                editor.commit();
            } finally {
                editor.abortUnlessCommitted();
            }
        }
    }

    /**
     * A new wrapper is made on each call; the class lock serializes the constructor's access to
     * the shared cacheMap.
     */
    static synchronized HttpCache getInstance(@NonNull HttpConfig httpConfig) throws IOException {
        return new HttpCache(httpConfig);
    }
}
