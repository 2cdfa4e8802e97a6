/*
 * Loads and saves the logo editor's last entry as JSON in SharedPreferences, under the
 * "sticker_logo_editor" file and the "sticker_logo_editor_info" key. get reads the stored JSON
 * once and then keeps returning the static cache.
 */
package com.prilanor.android.media.ui.modul.edit.video.helper;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.android.media.ui.modul.edit.video.entity.StickerLogoEditorEntity;
import com.selnelio.tools.SharedPreferencesUtils;
import com.google.gson.Gson;

public class StickerLogoEditorCache {

    public static StickerLogoEditorEntity cache;

    public static Gson gson = new Gson();

    public synchronized static StickerLogoEditorEntity get(Context context) {
        // Later calls return this same object. save writes preferences but does not replace cache,
        // so keep memory and storage aligned by saving the instance get returned.
        if (cache == null) {
            String json = (String) SharedPreferencesUtils.getPreferenceFrom(context, "sticker_logo_editor", "sticker_logo_editor_info",
                    "");
            if (TextUtils.isEmpty(json)) {
                // With no stored JSON, the result is an entity whose three fields are null.
                cache = new StickerLogoEditorEntity();
            } else {
                cache = gson.fromJson(json, StickerLogoEditorEntity.class);
            }
        }
        return cache;
    }

    public static void save(Context context, StickerLogoEditorEntity info) {
        SharedPreferencesUtils.putPreferenceTo(context, "sticker_logo_editor", "sticker_logo_editor_info",
                gson.toJson(info));
    }
}
