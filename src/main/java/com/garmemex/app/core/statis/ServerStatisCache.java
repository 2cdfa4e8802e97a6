/*
 * Keeps a queue of StatCronEntity records in a static list mirrored as one JSON array in the
 * serverStatis preferences, under an MD5-hashed key. cacheEntity appends a record and rewrites the
 * whole array, and removeCached drops the oldest records. loadCache parses the stored array only
 * while the in-memory list is empty, so once filled, memory is what callers see.
 */
package com.garmemex.app.core.statis;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.security.MD5Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ServerStatisCache {

    /**
     * Hashed once when the class loads and reused for every read and write.
     */
    private static final String cacheKeyHash = MD5Utils.md5("SP_KEY_SERVER_STATIS");

    /**
     * In-memory copy of the queue; refilled from storage only when empty.
     */
    private static List<StatCronEntity> cachedEntities = new ArrayList<>();

    private static Gson gson = new Gson();

    public static void cacheEntity(Context context, StatCronEntity entity) {

        if (context == null || entity == null) {
            return;
        }

        // Reloads stored records before appending, so a fresh process does not overwrite them with
        // a one-item list.
        if (cachedEntities == null || cachedEntities.isEmpty()) {
            cachedEntities = loadCache(context);
        }

        if (cachedEntities == null) {
            cachedEntities = new ArrayList<>();
        }

        cachedEntities.add(entity);

        String jsonStr = gson.toJson(cachedEntities);

        Log.e("ServerStatisCache", "cacheData(): jsonStr=" + jsonStr);

        if (!TextUtils.isEmpty(jsonStr)) {
            SharedPreferencesUtils.putPreferenceTo(context, "serverStatis", cacheKeyHash, jsonStr);
        }
    }

    /**
     * Drops the first count records, which are the oldest since new ones are appended.
     */
    public static void removeCached(Context context, int count) {
        if (context == null) {
            return;
        }
        // Called for its side effect of refilling the static list when empty; the return value is
        // ignored.
        loadCache(context);
        if (cachedEntities == null || cachedEntities.isEmpty()) {
            return;
        }

        // E.g. five queued and count 2 leaves three; a count equal to or above the size empties
        // both memory and storage.
        if (cachedEntities.size() > count) {

            for (int i = 0; i < count; i++) {
                cachedEntities.remove(0);
            }

            SharedPreferencesUtils.putPreferenceTo(context, "serverStatis", cacheKeyHash, gson.toJson(cachedEntities));
        } else {

            cachedEntities.clear();
            SharedPreferencesUtils.putPreferenceTo(context, "serverStatis", cacheKeyHash, "");
        }
    }

    public static List<StatCronEntity> loadCache(Context context) {
        if (context == null) {
            return null;
        }

        final String dataStr = (String) SharedPreferencesUtils.getPreferenceFrom(context, "serverStatis", cacheKeyHash, "");

        Log.e("ServerStatisCache", "getCacheData: dataStr=" + dataStr);

        // Nothing stored yields a new empty list, leaving the static list unchanged.
        if (TextUtils.isEmpty(dataStr)) {
            return new ArrayList<>();
        }

        try {
            // A non-empty in-memory list wins over the stored string.
            if (cachedEntities == null || cachedEntities.isEmpty()) {
                cachedEntities = gson.fromJson(dataStr, ArrayList.class);
            }

            return cachedEntities;
        } catch (Exception e) {
            Log.e("ServerStatisCache", "getCacheData:" + e.getMessage());
            // A parse failure returns null, which every caller checks for.
            return null;
        }
    }
}
