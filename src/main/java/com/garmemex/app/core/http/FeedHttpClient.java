package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.garmemex.app.module.discover.entity.ShortUrlEntity;

import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class FeedHttpClient extends LocalHttpClientBase {

    /**
     * Standalone constructor with API version "1.0".
     */
    public FeedHttpClient(@NotNull Context context, @Nullable Handler handler) {
        super(context, handler, "1.0");
    }

    /**
     * The short link of a long one, for the share texts the user copies.
     */
    public void fetchShortUrl(String url, PojoCallback<ShortUrlEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        engine.get(generateAPIUrl("url/short"), params, callback);
    }

    /**
     * Likes a feed item for the logged-in user.
     */
    public void likeFeed(String feedId, VoidCallback callback) {
        engine.post(generateAPIUrl(HttpHelper.joinUrl("feeds/like", feedId)), null, callback);
    }

    /**
     * Counts one play of a feed item's video.
     */
    public void reportFeedPlay(String feedId, VoidCallback callback) {
        engine.post(generateAPIUrl(HttpHelper.joinUrl("feeds/play", feedId)), null, callback);
    }
}
