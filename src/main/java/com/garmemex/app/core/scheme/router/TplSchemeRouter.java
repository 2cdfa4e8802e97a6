/*
 * Routes template-related deep links by host, returning true when it handles the link and false so
 * the caller can try another router. It first derives an id from the URI, then takes one of four
 * actions. It may start TopicAlbumActivity with the query params as extras, pass the URI to
 * Routers, open a template detail page through the shared route API, or post a category event to
 * the main frame. For category links, the event is posted at once if MainFrameActivity exists,
 * otherwise it is deferred through the lifecycle manager.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.basic.lifecyle.LifeActionManager;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.template.api.TemplateRouteAPI;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.github.mzule.activityrouter.router.Routers;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.module.collection.ui.TopicAlbumActivity;
import com.garmemex.app.module.mainframe.event.MainTypeInfoEvent;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TplSchemeRouter implements ISchemeRouter {

    /**
     * Static, so every router instance shares the single provider created when the class loads.
     */
    @AutoWired
    private static transient TemplateRouteAPI templateRouteApi = new TemplateRouterServiceProvider();

    @Override
    public boolean route(Activity activity, Uri uri, String scheme, String host, String path, Map<String, String> params) {
        // The id is the path with its first slash removed, e.g. path /123 gives 123.
        String id = uri.getPath().replaceFirst("/", "");
        if (uri.toString().startsWith("garmemex://tag/#")) {
            id = uri.toString().replace("garmemex://tag/#", "");
        }
        if ("topic_special".equals(host)) {
            Intent intent = new Intent(activity, TopicAlbumActivity.class);
            // Every query param is copied as a string extra before topicCategoryId, so a param
            // with that name is overwritten.
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
            // Drops the leading slash, e.g. /42 gives 42; path must be non-empty or substring
            // throws.
            intent.putExtra("topicCategoryId", path.substring("/".length()));
            activity.startActivity(intent);
        } else if ("topic_set_list".equals(host) || "topic_set".equals(host)) {
            Routers.open(activity, uri);
        } else if ("video".equals(host) || "topic_poster".equals(host) || "gif".equals(host)) {
            if (path.contains("/category")) {//打开分类
                String finalData = uri.toString();
                if (Navigation.hasActivity(MainFrameActivity.class)) {
                    postMainTypeInfo(finalData);
                } else {
                    // With no MainFrameActivity alive yet, posting now could go unheard, so the
                    // post is deferred until the lifecycle manager fires for that class.
                    LifeActionManager.create(ApplicationBase.getInstance())
                            .subscribe(MainFrameActivity.class.getName(), 2,
                                    () -> postMainTypeInfo(finalData));
                }
                return true;
            } else {
                // The activity must implement ViewComponent, or this cast throws.
                templateRouteApi.forwardTemplateDetailPageById((ViewComponent) activity, id);
            }
        } else if ("topic".equals(host) && !TextUtils.isEmpty(id)) {
            templateRouteApi.forwardTemplateDetailPageById((ViewComponent) activity, id);
        } else if ("all".equals(host)) {
            Routers.open(activity, uri);
        } else if ("all_theme".equals(host) && !TextUtils.isEmpty(id)) {
            Routers.open(activity, uri);
        } else {
            // Unknown hosts, and topic or all_theme links with an empty id, are left to other
            // routers.
            return false;
        }

        return true;
    }

    /**
     * Subscribers to MainTypeInfoEvent on the default bus receive the whole URI string.
     */
    private static void postMainTypeInfo(String value) {
        EventBus.getDefault().post(new MainTypeInfoEvent(value));
    }
}
