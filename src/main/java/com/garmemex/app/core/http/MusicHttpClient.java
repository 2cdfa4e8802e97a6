/*
 * Requests music data through GET calls on the inherited engine: categories, hot lists, single
 * track info and intro lists. The two paged methods choose their cache config per call. Only a
 * lazy request for page 1 gets the 100 millisecond custom config, and every other request turns
 * caching off. getMusicInfo passes no cache config.
 */
package com.garmemex.app.core.http;

import android.text.TextUtils;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.garmemex.app.common.entity.TplCategoryEntity;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MusicHttpClient extends LocalHttpClientBase
{
    public MusicHttpClient(ViewComponent component)
    {
        super(component);
    }

    public void getMusicCategories(ArrayCallback<TplCategoryEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", "music");

        //作为简单缓存
        CacheConfig cacheConfig = CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true);
        engine.get(cacheConfig, generateAPIUrl("topic/category"), params, callback);
    }

    /**
     * moreType picks the path segment under "music/hot/", while type goes out as a query
     * parameter.
     */
    public void getHotMusic(boolean lazy, String moreType, int page, int pagesize, String type, ArrayCallback<MusicInfoEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        params.put("type", type);

        //作为简单缓存
        CacheConfig cacheConfig = lazy && page == 1
                ? CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true) : CacheConfig.ofStrategy(CacheStrategy.Disable);
        // For example, lazy true with page 1 uses the custom config. Lazy true with page 2, or
        // lazy false with page 1, both turn caching off.
        engine.get(cacheConfig, generateAPIUrl(HttpHelper.joinUrl("music/hot/", moreType)), params, callback);
    }

    public void getMusicInfo(String musicId, PojoCallback<MusicInfoEntity> callback)
    {
        // musicId is joined as the last path segment, and no query parameters are sent.
        engine.get(generateAPIUrl(HttpHelper.joinUrl("music/info/", musicId)), null, callback);
    }

    /**
     * 获取音乐列表
     *
     * @param lazy     是否允许使用简单缓存
     * @param page     分页
     * @param pageSize 每页数量
     * @param isInApp  音乐来源
     * @param moreType 类型，为空时不传
     * @param callback 回调函数
     */
    public void getMusicIntroList(boolean lazy, int page, int pageSize, int isInApp, String moreType, ArrayCallback<MusicInfoEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        // An empty or null moreType leaves type out of the query entirely rather than sending an
        // empty value.
        if (!TextUtils.isEmpty(moreType))
        {
            params.put("type", moreType);
        }
        params.put("page", String.valueOf(page));
        // The key here is camel-case "pageSize", unlike the "pagesize" key in getHotMusic.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("isInApp", String.valueOf(isInApp));

        //作为简单缓存
        CacheConfig cacheConfig = (lazy && page == 1) ? CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true) : CacheConfig.ofStrategy(CacheStrategy.Disable);
        engine.get(cacheConfig, generateAPIUrl("music/intro"), params, callback);
    }
}
