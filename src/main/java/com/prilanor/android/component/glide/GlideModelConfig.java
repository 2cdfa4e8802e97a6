/*
 * Glide's application-wide configuration module. In applyOptions it sets a 100 MB disk cache that
 * prefers external storage, a bitmap pool twice the size MemorySizeCalculator suggests, a memory
 * cache of one seventh of the heap limit, and RGB_565 as the default decode format.
 */
package com.prilanor.android.component.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@Deprecated
@GlideModule
public class GlideModelConfig extends AppGlideModule {

    /**
     * Computed once at class load. For example, a 256 MB heap limit gives 268435456 / 7 = 38347922
     * bytes, about 36.6 MB.
     */
    public static final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 7);

    @Override
    public boolean isManifestParsingEnabled() {
        // False makes Glide skip modules declared in the manifest, so only annotation-registered
        // modules apply.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {
        //设置外部缓存
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, 100 * 1024 * 1024));

        //计算最合适的BitmapPool大小  ,该值会根据您设置的内存缓存大小按比例的缩减
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .build();
        calculator.getMemoryCacheSize();
        // Only the calculator's pool size is used below. The memory cache takes memoryCacheSize
        // instead of the calculator's value.
        int bitmapPoolSize = calculator.getBitmapPoolSize();

        //为Glide设置最合适的BitmapPool 内存大小
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize * 2));
        //为 Glide 设置内存缓存大小（最大内存的 1/7）
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // alpha wherever Glide honors the preference.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
