/*
 * Fetches goods information for payment: the watermark-removal goods with caching disabled, and
 * the goods groups with the engine's default caching.
 */
package com.garmemex.app.core.http;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.entity.PayInfoFlag;
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 商品信息http请求封装
 */
public class GoodsInfoHttpClient extends LocalHttpClientBase implements PayInfoFlag {

    public GoodsInfoHttpClient(@NotNull ViewComponent osComponent) {
        super(osComponent);
    }

    /**
     * 获取去水印的商品信息
     *
     * @param callback 回调
     */
    public void getWatermarkGoods(final HttpClientBase.PojoCallback<GoodsInfoEntity> callback) {
        // Cache disabled, so each call asks the server.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("goods/watermark"), null, callback);
    }

    public void getGoodsGroups(final HttpClientBase.PojoCallback<GoodsGroupInfoEntity> callback) {
        // No cache config is given here, unlike getWatermarkGoods.
        engine.get(generateAPIUrl("goods/groups"), null, callback);
    }
}
