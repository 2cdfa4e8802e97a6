/*
 * Immutable cache settings for a request: a strategy, a lifetime in milliseconds and whether stale
 * entries may be served. The two strategy factories take the lifetime from the strategy's
 * defaultExpiredInMs, while ofCustom converts a duration the caller gives. clone builds an empty
 * instance and hands it to DataKits.copy.
 */
package com.prilanor.android.httpcore.internal;

import androidx.annotation.IntRange;

import com.prilanor.android.data.DataKits;

import java.util.concurrent.TimeUnit;

/** 缓存配置 */
public class CacheConfig implements Cloneable {
    // 缓存策略
    public final CacheStrategy strategy;
    // 缓存有效期时长，单位毫秒
    public final int expiredMs;
    // 是否允许加载过期的缓存
    public final boolean loadStale;

    /**
     * Empty target that clone passes to DataKits.copy.
     */
    private CacheConfig(){
        this.strategy = null;
        this.expiredMs = 0;
        this.loadStale = false;
    }
    private CacheConfig(CacheStrategy strategy, int expiredMs, boolean loadStale) {
        this.strategy = strategy;
        this.expiredMs =  expiredMs;
        this.loadStale = loadStale;
    }

    public static CacheConfig ofCustom(@IntRange(from = 0) int expired, TimeUnit unit, boolean loadStale) {
        // Clamps before the int cast so it cannot overflow: 1 DAYS gives 86,400,000 ms, which
        // fits, but 30 DAYS gives 2,592,000,000, above Integer.MAX_VALUE (2,147,483,647), so
        // 2,147,483,647 is stored.
        int expiredMs = (int) Math.min(unit.toMillis(expired), Integer.MAX_VALUE);
        return new CacheConfig(CacheStrategy.Custom, expiredMs, loadStale);
    }

    public static CacheConfig ofStrategy(CacheStrategy strategy) {
        return new CacheConfig(strategy, strategy.defaultExpiredInMs, false);
    }

    public static CacheConfig ofStrategyLoadStale(CacheStrategy strategy, boolean loadStale) {
        return new CacheConfig(strategy, strategy.defaultExpiredInMs, loadStale);
    }

    @Override
    public CacheConfig clone() {
        CacheConfig cacheConfig = new CacheConfig();
        DataKits.copy(this, cacheConfig);
        return cacheConfig;
    }

    @Override
    public String toString() {
        return "CacheConfig{" +
                "strategy=" + strategy +
                ", expiredMs=" + expiredMs +
                ", loadStale=" + loadStale +
                '}';
    }
}
