/*
 * Callback for the ActivityRouter library that can take over a route before the library opens it,
 * and that reacts when a route fails or is not found. beforeOpen turns subview-style category URIs
 * into a direct start of TopicCategoryActivity. error and notFound both log the URI, show the
 * version update dialog and then defer to the base class. getInstance hands out one shared
 * instance.
 */
package com.garmemex.app.core.scheme;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.logcat.Logcat;
import com.github.mzule.activityrouter.router.SimpleRouterCallback;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.module.collection.ui.TopicCategoryActivity;

/**
 * 拦截器调度管理
 */
public class LocalRouterDispatchCallBack extends SimpleRouterCallback {
    private static LocalRouterDispatchCallBack instance;
    protected final static Logcat logger = Logcat.forClass(ApplicationBase.class);

    /**
     * Creates the instance lazily on the first call, checking for null again inside the class
     * lock.
     */
    public static LocalRouterDispatchCallBack getInstance() {
        if (instance == null) {
            synchronized (LocalRouterDispatchCallBack.class) {
                if (instance == null) {
                    instance = new LocalRouterDispatchCallBack();
                }
            }
        }

        return instance;
    }

    /**
     * 路由拦截执行  返回 true 表示拦截成功  false表示路由以后的事件交由系统处理
     * @param context
     * @param uri
     * @return
     */
    @Override
    public boolean beforeOpen(Context context, Uri uri) {
        boolean isRouter = false;//代表是否已经拦截
        String type = uri.getHost();
        if ("theme".equals(type)) {//主题分类的scheme 这里需要转换处理一下
            type = "video";
        }
        String categoryId = uri.getPath();
        String style = uri.getQueryParameter("style");
        String title = uri.getQueryParameter("title");

        boolean isStyle = false;
        // Only a style equal to subview, ignoring case, is taken over. Any other style, or none,
        // returns false and the library proceeds.
        if (!TextUtils.isEmpty(style) && "subview".equalsIgnoreCase(style)) {
            isStyle = true;
        }

        if (isStyle) {
            Intent intent = new Intent(context, TopicCategoryActivity.class);
            // setFlags(0) clears any flags, so NEW_TASK below is the only flag that can be set.
            intent.setFlags(0);
            // replaceFirst strips only the first /category/; a path without it is passed whole, so
            // /12 stays /12.
            intent.putExtra("topicCategoryId", categoryId.replaceFirst("/category/", ""));
            intent.putExtra("type", type);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }

            // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no calling task to join.
            if(context instanceof Application){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            isRouter = true;
        }
        return isRouter;
    }

    @Override
    public void error(Context context, Uri uri, Throwable e) {
        // Logs the URI and shows the dialog before the base class handles the error.
        logger.error("RouterCallback..error.." + uri.toString());
        //版本更新提示
        CoreApplication.getInstance2().showVersionUpdateDialog(context, null);
        super.error(context, uri, e);
    }

    @Override
    public void notFound(Context context, Uri uri) {
        logger.error("RouterCallback..notFound.." + uri.toString());
        //版本更新提示
        CoreApplication.getInstance2().showVersionUpdateDialog(context, null);
        super.notFound(context, uri);
    }
}
