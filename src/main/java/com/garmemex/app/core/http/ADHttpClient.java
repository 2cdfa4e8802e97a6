/*
 * Loads the advertisement list of one type from ad/all with caching disabled; the class is marked
 * deprecated.
 */
package com.garmemex.app.core.http;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * @deprecated 广告接口
 */
@Deprecated
public class ADHttpClient extends LocalHttpClientBase {
    public ADHttpClient(@NotNull ViewComponent osComponent) {
        super(osComponent);
    }

    public void getAdList(String type, final HttpClientBase.ArrayCallback<AdInfoEntity> callback) {
        Map<String, String> param = new HashMap<>();
        // The type is the only parameter sent with the request.
        param.put("type", type);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("ad/all"), param, callback);
    }
}
