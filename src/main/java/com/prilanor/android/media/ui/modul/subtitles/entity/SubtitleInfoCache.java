/*
 * Persists one SubtitleInfoEntity as a Gson JSON string under a single shared-preferences key, and
 * reads it back. load returns a non-null entity in every case.
 */
package com.prilanor.android.media.ui.modul.subtitles.entity;

import android.content.Context;
import android.text.TextUtils;

import com.selnelio.tools.SharedPreferencesUtils;
import com.google.gson.Gson;

public class SubtitleInfoCache {

    private static Gson gson = new Gson();

    public static void save(Context context, SubtitleInfoEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        SharedPreferencesUtils.putPreferenceTo(context,"SubtitleInfo", "SubtitleInfoJsonStr", gson.toJson(entity));
    }

    public static SubtitleInfoEntity load(Context context) {
        String json = (String) SharedPreferencesUtils.getPreferenceFrom(context,"SubtitleInfo", "SubtitleInfoJsonStr", "");
        SubtitleInfoEntity result = new SubtitleInfoEntity();
        // An empty stored string, a parse failure, or any exception thrown by fromJson or
        // applyDefaults leaves the freshly constructed default entity as the result.
        if (!TextUtils.isEmpty(json)) {
            try {
                result = gson.fromJson(json, SubtitleInfoEntity.class).applyDefaults();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
