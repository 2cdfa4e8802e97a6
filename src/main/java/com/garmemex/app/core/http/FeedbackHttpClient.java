/*
 * Feedback calls: the list of feedback types, a feedback submission and reports on objects. Types
 * are fetched uncached, feedback goes out as one JSON object, and a report is posted to a path
 * built from the object's type.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.garmemex.app.module.setting.entity.FeedbackTypeEntity;
import com.garmemex.app.module.userinfo.entity.FeedBackEntity;

import java.util.HashMap;

/**
 * 问题反馈：反馈类型与提交
 */
public class FeedbackHttpClient extends LocalHttpClientBase {

    public FeedbackHttpClient(ViewComponent component) {
        super(component);
    }

    public FeedbackHttpClient(Context context, Handler handler) {
        super(context, handler, "1.0");
    }

    public void getFeedbackTypes(HttpClientBase.SidArrayCallback<FeedbackTypeEntity> callback) {
        // Cache disabled, so the type list is fetched anew on each call.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("feedback/types"), null, callback);
    }

    /**
     * The feedback text, contact and device details go out with the chosen type and, when the
     * feedback is about a template, its id.
     */
    public void postFeedback(String typeId, String topicId, FeedBackEntity feedback, HttpClientBase.VoidCallback callback) {
        // The map holds Object values and is passed whole to postObject, so fields keep their own
        // types; a null topicId or other null field is put as it is.
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("topicId", topicId);
        map.put("content", feedback.content);
        map.put("contact", feedback.contact);
        map.put("mode", feedback.mode);
        map.put("manufacturer", feedback.manufacturer);
        map.put("channel", feedback.channel);
        map.put("network", feedback.network);
        map.put("storage", feedback.storage);
        map.put("isBroken", feedback.isBroken);
        map.put("logUrl", feedback.logUrl);
        engine.postObject(generateAPIUrl("feedback"), map, callback);
    }

    /**
     * Reports an object (a feed of the discover tab) with the reason the user picked.
     */
    public void report(String objectId, String objectType, String content, HttpClientBase.VoidCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("objectId", objectId);
        params.put("content", content);
        // objectType shapes only the path, report/x for an objectType of x; just objectId and
        // content go as parameters.
        engine.post(generateAPIUrl("report/" + objectType), params, callback);
    }
}
