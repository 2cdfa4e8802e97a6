/*
 * Persists the config entity as Gson JSON in shared preferences, under a key hashed from a fixed
 * name, and reads it back for GlobalConfig.
 */
package com.garmemex.app.config;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.security.MD5Utils;
import com.google.gson.Gson;

class ConfigInfoCache {
	static Gson gson = new Gson();
	
	static final String configInfoKey = MD5Utils.md5("SP_KEY_CONFIG_INFO");
	
	static void save(Context context, ConfigInfoEntity entity) {
		// A null entity is ignored, leaving the previously saved JSON in place.
		if (entity != null) {
			SharedPreferencesUtils.putPreference(context, configInfoKey, gson.toJson(entity));
		}
	}
	
	static ConfigInfoEntity load(Context context) {
		String json = SharedPreferencesUtils.getPreference(context, configInfoKey, null);
		// Missing or empty JSON yields null, which GlobalConfig treats as nothing cached.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return gson.fromJson(json, ConfigInfoEntity.class);
	}
}
