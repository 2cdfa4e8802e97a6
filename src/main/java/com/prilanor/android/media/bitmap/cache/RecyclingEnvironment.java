/*
 * Abstract recycling settings: subclasses supply eviction and the current key set, while cache
 * size defaults to a quarter of max heap and nothing is cacheable.
 */
package com.prilanor.android.media.bitmap.cache;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 *
 * 回收Bitmap相关环境配置
 *
 */
public abstract class RecyclingEnvironment {

    public abstract void evictAll();// 清空全部

    public abstract Set<String> getKeys();//当前在图形缓存中的所有Bitmap的key

    public long getCacheSize() {
        return Runtime.getRuntime().maxMemory()/4;//默认大小
    }

    public boolean isCacheable(@NonNull String fullPath) {
        return false;//不缓存
    }
}
