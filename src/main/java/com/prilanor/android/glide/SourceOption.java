/*
 * Per-request source settings: where to load from (path, URI, drawable or bitmap), cache and
 * decode flags, animation flags and HTTP headers.
 */
package com.prilanor.android.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

class SourceOption {

    // ----- 仅下载参数 ----- //

    boolean downloadOnly;

    // ----- 仅预加载参数 ----- //

    boolean preloadOnly;

    // ----- 内部跳过DiskCache参数 ----- //

    boolean skipDiskCache;

    DiskCacheStrategy diskCacheStrategy;

    // ----- 内部跳过MemoryCache参数 ----- //

    boolean skipMemoryCache;

    boolean onlyRetrieveFromCache;

    // ----- Asset loading requests ----- //

    boolean asBitmap;

    Drawable drawable;

    Bitmap bitmap;

    Uri uri;

    boolean preload;

    // 禁止淡入淡出
    boolean dontAnimate;

    // 淡入淡出
    boolean crossFade = true;

    Map<String, String> headers;

    String source;

    /**
     * The map is created on first use. A null value is stored as an empty string, and a repeated
     * key replaces the earlier value.
     */
    void putHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value == null ? "" : value);
    }

    void setSource(String source) {
        this.source = source;
    }

    void setUri(Uri uri) {
        this.uri = uri;
    }
}
