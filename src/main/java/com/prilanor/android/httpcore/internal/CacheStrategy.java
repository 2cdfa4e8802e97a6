package com.prilanor.android.httpcore.internal;

/**
 * 缓存策略. Disable never reads nor writes the cache, Must reads it whatever its age, Custom uses
 * the time given to CacheConfig.ofCustom; the others keep a GET response for a fixed time.
 */
public enum CacheStrategy {
    Disable(0),
    JustNow(60 * 1000),
    OneDay(24 * 60 * 60 * 1000),
    AllTheTime(Integer.MAX_VALUE),
    Must(Integer.MAX_VALUE),
    Custom(0);

    public final int defaultExpiredInMs;

    CacheStrategy(int defaultExpiredInMs) {
        this.defaultExpiredInMs = defaultExpiredInMs;
    }
}
