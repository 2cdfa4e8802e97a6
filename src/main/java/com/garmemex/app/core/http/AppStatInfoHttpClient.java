/*
 * Sends app statistics: a notice for a topic set found by ad id, and batches of stat points sent
 * with their hash and the client's time.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.google.gson.Gson;
import com.garmemex.app.core.statis.StatCronListEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 应用数据统计http请求封装
 */
public class AppStatInfoHttpClient extends LocalHttpClientBase {

    public AppStatInfoHttpClient(@NotNull Context context, @Nullable Handler handler) {
        super(context, handler, "1.0");
    }

    public AppStatInfoHttpClient(@NotNull ViewComponent osComponent) {
        super(osComponent);
    }

    public void getTopicSetList(String adId, HttpClientBase.VoidCallback callback) {
        // An empty or null adId returns without a request and without calling the callback.
        if (TextUtils.isEmpty(adId)) return;

        // The ad id is joined onto stat/topic_set_list/ as a path segment, and the post has no
        // parameters.
        String query = HttpHelper.joinUrl("stat/topic_set_list/", adId);
        engine.post(generateAPIUrl(query), null, callback);
    }

    /**
     * 批量桩点统计接口
     */
    public void uploadStatCron(final StatCronListEntity statInfo, final HttpClientBase.PojoCallback<String> callback) {
        // Client time is the epoch milliseconds at the moment of the call, sent as a string.
        String clientTime = String.valueOf(System.currentTimeMillis());

        // data is turned into JSON text with Gson and reparsed by fastjson, so it nests in the
        // body as an array rather than as a string.
        JSONArray jsonArray = JSON.parseArray((new Gson()).toJson(statInfo.data));
        JSONObject params = new JSONObject();
        params.put("hash",statInfo.hash);
        params.put("clientTime",clientTime);
        params.put("data",jsonArray);
        engine.postObject(generateAPIUrl("stat/cron"), params, callback);
    }

}
