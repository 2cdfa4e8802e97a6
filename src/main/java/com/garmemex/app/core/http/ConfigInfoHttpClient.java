/*
 * Fetches the app config and font lists. getFonts picks its cache strategy from needUpdate. The
 * topic and subtitle lists share fonts/all with a type filter and no cache, and only getConfig
 * tags its request with disallow_session_token.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.media.ui.core.font.MediaFontEntity;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.entity.ConfigInfoEntity;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ConfigInfoHttpClient extends LocalHttpClientBase {

    public ConfigInfoHttpClient(ViewComponent component) {
        super(component);
    }

    public void getFonts(final boolean needUpdate, final HttpClientBase.PojoCallback<MediaFontEntity> callback) {
        // needUpdate true selects JustNow, false disables the cache; no type filter is sent.
        CacheConfig config = CacheConfig.ofStrategy(needUpdate ? CacheStrategy.JustNow : CacheStrategy.Disable);
        engine.get(config, generateAPIUrl("fonts/all"), null, callback);
    }

    public void getConfig(final HttpClientBase.PojoCallback<ConfigInfoEntity> callback) {
        // Uses the engine's default cache config, and setTag labels the returned request.
        engine.get(generateAPIUrl("config"), null, callback).setTag("disallow_session_token");
    }

    /**
     * 获取topic字体列表
     *
     * @param callback 回调
     */
    public void getTopicFonts(final HttpClientBase.SidArrayCallback<MediaFontInfoEntity> callback) {
        Map<String, String> param = new HashMap<>();
        // Same endpoint as getFonts, narrowed by type=topic and never cached.
        param.put("type", "topic");

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("fonts/all"), param, callback);
    }


    /**
     * 获取字幕字体列表
     *
     * @param callback 回调
     */
    public void getSubtitleFonts(final HttpClientBase.SidArrayCallback<MediaFontInfoEntity> callback) {
        Map<String, String> param = new HashMap<>();
        // Differs from getTopicFonts only in the type value, subtitle.
        param.put("type", "subtitle");

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("fonts/all"), param, callback);
    }

    public ConfigInfoHttpClient(@NotNull Context context, @Nullable Handler handler) {
        super(context, handler, "1.0");
    }
}
