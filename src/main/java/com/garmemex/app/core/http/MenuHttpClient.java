/*
 * Loads lists driven by menus: the home topic menu, the topics under a menu, a menu's discover
 * feed and the topic category menu. Each method builds a query map and hands it, with a relative
 * URL, to the inherited engine as a GET. Three methods pass a custom 100 millisecond cache config,
 * and reqFeedList passes none. The class and two of its methods are marked deprecated.
 */
package com.garmemex.app.core.http;

import com.garmemex.app.module.discover.entity.FeedInfoEntity;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.module.category.data.entity.CategoryTabMenuEntity;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.home.data.entity.MNavigation;
import com.prilanor.android.module.template.data.entity.MTopicEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 已废弃
 */
@Deprecated
public class MenuHttpClient extends LocalHttpClientBase
{
    public MenuHttpClient(@NotNull ViewComponent host)
    {
        super(host);
    }

    /**
     * 已废弃
     */
    @Deprecated
    public void getMenuList(final PojoCallback<MNavigation> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", "topicHomeList");

        //作为简单缓存
        CacheConfig cacheConfig = CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true);
        // The same 100 millisecond custom config is built anew on each call rather than shared.
        engine.get(cacheConfig, generateAPIUrl("menu/list"), params, callback);
    }

    /**
     * 获取菜单下的专题内容
     * @deprecated
     */
    @Deprecated
    public void getMenuTopics(String menuId, String type, int page, int pageSize, ArrayCallback<MTopicEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        // type, page and pageSize are sent unvalidated as strings, under the lowercase key
        // "pagesize".
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));

        //作为简单缓存
        CacheConfig cacheConfig = CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true);
        // menuId is joined onto "menu/topics" as its own path segment.
        engine.get(cacheConfig, generateAPIUrl(HttpHelper.joinUrl("menu/topics", menuId)), params, callback);
    }

    /**
     * One page of a discover menu's feed, paged by the sid of the page before ("" for the first).
     */
    public void reqFeedList(String menuId, String sid, int pageSize, SidArrayCallback<FeedInfoEntity> callback)
    {
        // No cache config is passed, so each feed page follows the engine's default caching.
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("pagesize", String.valueOf(pageSize));
        engine.get(generateAPIUrl(HttpHelper.joinUrl("menu/feeds", menuId)), params, callback);
    }

    public void getTopicCategoryMenu(final PojoCallback<CategoryTabMenuEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        // Same "menu/list" endpoint as getMenuList. Only the type "topicCategory" selects the
        // category menu instead of the home list.
        params.put("type", "topicCategory");
        //作为简单缓存
        CacheConfig cacheConfig = CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true);
        engine.get(cacheConfig, generateAPIUrl("menu/list"), params, callback);
    }
}
