/*
 * Wraps the template and topic endpoints: specials, sets, category tags, keyword and tag searches,
 * topic lists and detail, coin payment, feeding and music search. Each method turns its arguments
 * into a string query map, joins any id onto the path with HttpHelper.joinUrl, and hands URL, map
 * and callback to the inherited engine. Most reads turn caching off. getTopicList and
 * getCategoryTags use a 100 millisecond custom config, and getHotKeywords, getSpecialsList,
 * getTopicDetail and getTopicResource pass none. Three methods can return early without sending a
 * request or calling the callback.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.data.entity.MWrapperTopicEntity;
import com.garmemex.app.common.entity.TplCategoryEntity;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;
import com.garmemex.app.module.navigation.entity.TopSpecialsEntity;
import com.garmemex.app.module.template.entity.TplCoinEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class TplInfoHttpClient extends LocalHttpClientBase
{

    public TplInfoHttpClient(@NotNull Context context,@Nullable Handler handler) {
        // This constructor passes "1.0" to the base as an extra third argument, which the
        // ViewComponent constructor does not.
        super(context,handler, "1.0");
    }

    public TplInfoHttpClient(@NotNull ViewComponent component) {
        super(component);
    }

    /**
     * 获取专题中的专辑内容
     */
    public void getSpecialTopic(String specialId, PojoCallback<TopSpecialsEntity<RecommendAlbumEntity>> callback)
    {
        // specialId becomes the last path segment under "topic/special/", with no query
        // parameters.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(HttpHelper.joinUrl("topic/special/", specialId)), null, callback);
    }

    public void getHotKeywords(String type, int page, int pageSize, ArrayCallback<String> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));

        engine.get(generateAPIUrl("topic/keyword/hot"), params, callback);
    }

    public void getSpecialItems(String id, int page, int pageSize, PojoCallback<MWrapperTopicEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));

        // The id and "/items" are concatenated before joining, so special 42 is requested at
        // "42/items" under "topic/special/".
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(HttpHelper.joinUrl("topic/special/", id + "/items")), params, callback);
    }

    public void getSpecialsList(int page, String type, int pageSize, SidArrayCallback<RecommendAlbumEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));

        // No cache config is passed, unlike getSetList, which sends the same three parameters.
        engine.get(generateAPIUrl("topic/specials/"), params, callback);
    }

    public void getSetList(String type, int page, int pageSize, SidArrayCallback<RecommendAlbumEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("topic/set_list/all"), params, callback);
    }

    public void getTopicSet(String setId, int page, int pageSize, PojoCallback<? extends TopSpecialsEntity<ArrayList<MTopicEntity>>> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(HttpHelper.joinUrl("topic/set/", setId)), params, callback);
    }

    public void getSetListIntro(SidArrayCallback<RecommendAlbumEntity> callback)
    {
        // Sends no parameters. getFilteredSetListIntro below hits the same path and behaves the
        // same when its type is empty.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("topic/set_list/intro"), null, callback);
    }

    public void getFilteredSetListIntro(String type, SidArrayCallback<RecommendAlbumEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        // type goes into the query only when it is non-empty. With an empty or null type, the map
        // stays empty.
        if (!TextUtils.isEmpty(type))
        {
            params.put("type", type);
        }

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("topic/set_list/intro"), params, callback);
    }

    public void getCategoryTagDetail(String tag, String type, PojoCallback<TopSpecialsEntity<TplCategoryEntity>> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);

        // Here the tag is joined onto the URL that generateAPIUrl already built, while the other
        // methods join before calling generateAPIUrl.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                HttpHelper.joinUrl(generateAPIUrl("topic/category/tag"), tag),
                params, callback);
    }

    public void searchTopics(String type, String keyword, String sid, int pageSize, SidArrayCallback<MTopicEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("keyword", keyword);
        // keyword and sid are put into the map as given, with no empty check.
        params.put("sid", sid);
        params.put("pagesize", String.valueOf(pageSize));

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("topic/search"), params, callback);
    }

    public void getTopicsByTagName(String tagName, int page, String type, int pageSize, ArrayCallback<MTopicEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));

        // url stays "" unless encoding succeeds, and the check below uses that to skip the
        // request.
        String url = "";
        try
        {
            // URLEncoder applies form encoding, so a tag name such as "summer trip" becomes
            // "summer+trip" in the path.
            url = HttpHelper.joinUrl("topic/tag_name/", URLEncoder.encode(tagName,"utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // When encoding fails, the method returns without a request, and the callback is never
        // invoked.
        if(TextUtils.isEmpty(url))
        {
            return;
        }

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(url), params, callback);
    }

    public void getCategoryTags(String type, ArrayCallback<TplCategoryEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);

        // Uses the 100 millisecond custom config, unlike getCategoryTagDetail, which turns caching
        // off.
        engine.get(CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true),
                generateAPIUrl("topic/category/tag"), params, callback);
    }

    /**
     * 音乐搜索
     * @param keyword 关键字搜索
     * @param brief   未使用
     */
    public void searchInteriorMusic(String keyword, int page, String brief, int pageSize, ArrayCallback<MusicInfoEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        // The brief argument is not put into the map, so only keyword, page and pagesize reach the
        // server.
        params.put("pagesize", String.valueOf(pageSize));

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("music/interior/search"), params, callback);
    }

    /**
     * 模板列表
     * @param tagId  标签id，"intro"时取推荐列表
     * @param type   模板类型
     * @param defCategory 排序
     */
    public void getTopicList(String tagId, int page, String type, String defCategory, int pageSize, ArrayCallback<MTopicEntity> callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        // defCategory is sent under the key "order".
        params.put("order", defCategory);

        // A tagId of "intro" selects the "topic/intro" base and any other id selects "topic/tag/".
        // The tagId is joined on in both cases. A null tagId throws a NullPointerException at
        // equals before any request.
        String url = HttpHelper.joinUrl(tagId.equals("intro") ? "topic/intro" : "topic/tag/", tagId);
        CacheConfig cacheConfig = CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true);
        engine.get(cacheConfig, generateAPIUrl(url), params, callback);
    }

    //消费
    public void consumeTopicCoin(String topicId, PojoCallback<String> callback)
    {
        // Same path as payTopicCoin. This method sends a PUT and expects a String result.
        engine.put(generateAPIUrl(HttpHelper.joinUrl("topic/coin_consume/", topicId)), null, callback);
    }

    public void payTopicCoin(String topicId, PojoCallback<TplCoinEntity> callback)
    {
        // Same path as consumeTopicCoin. This method sends a POST and expects a TplCoinEntity. The
        // HTTP method is the only thing in the request that tells the two apart.
        engine.post(generateAPIUrl(HttpHelper.joinUrl("topic/coin_consume/", topicId)), null, callback);
    }

    public void getTopicDetail(String topicId, String type, PojoCallback<MTopicEntity> callback)
    {
        // An empty or null topicId returns without a request, and the callback is not invoked.
        if (TextUtils.isEmpty(topicId))
        {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        engine.get(generateAPIUrl(HttpHelper.joinUrl("topic/", topicId)), params, callback);
    }

    public void feedTopic(String topicId, String type, final VoidCallback callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Posts type as the only parameter. The VoidCallback carries no parsed body.
        engine.post(generateAPIUrl(HttpHelper.joinUrl("topic/feed/", topicId)), params, callback);
    }

    public void getTopicResource(String topicId, final PojoCallback<MTopicEntity> callback)
    {
        // Same guard as getTopicDetail: an empty id sends nothing and never calls back.
        if (TextUtils.isEmpty(topicId))
        {
            return;
        }
        engine.get(generateAPIUrl(HttpHelper.joinUrl("topic/resource/", topicId)), null, callback);
    }
}
