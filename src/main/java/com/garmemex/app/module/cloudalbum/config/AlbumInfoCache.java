/*
 * Persists one CloudAlbumInfoEntity as a JSON string in shared preferences under a single fixed
 * key, and reads it back. An empty stored string means nothing is cached, and a stored value that
 * fails to parse loads as null.
 */
package com.garmemex.app.module.cloudalbum.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.security.MD5Utils;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity;

public class AlbumInfoCache {

    /**
     * The key is the MD5 digest of a constant, computed once when the class loads, so the save
     * path and the load path always address the same entry.
     */
    private static final String cacheKey = MD5Utils.md5("SP_KEY_ALBUM_INFO");

    public static CloudAlbumInfoEntity loadAlbumInfo(Context context) {

        String valueCache = (String) SharedPreferencesUtils.get(context, cacheKey, (Object) "");

        if (TextUtils.isEmpty(valueCache)) {
            return null;
        }

        try {
            // If the stored value is malformed or does not match the entity, the exception is
            // swallowed and control falls through to the null below instead of reaching the
            // caller.
            return JSON.parseObject(valueCache, CloudAlbumInfoEntity.class);
        } catch (Exception e) {
        }

        return null;
    }

    public static void saveAlbumInfo(Context context, CloudAlbumInfoEntity cloudAlbumInfoEntity) {

        if (cloudAlbumInfoEntity == null) {
            // Null clears the entry by writing an empty string, which loadAlbumInfo then reports
            // as null.
            SharedPreferencesUtils.put(context, cacheKey, "");
            return;
        }

        try {
            SharedPreferencesUtils.put(context, cacheKey, JSON.toJSONString(cloudAlbumInfoEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
