/*
 * Opens web URLs in the in-app browser and hands URIs with the url scheme to the ActivityRouter
 * library. Anything else is left for later routers.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.mzule.activityrouter.router.Routers;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;

import java.util.Map;

public class HttpSchemeRouter implements ISchemeRouter {

    @Override
    public boolean route(Activity context, Uri uri, String scheme, String host, String path, Map<String, String> params) {

        String schema = uri.toString();
        if (schema(schema)) {//以http https数据开头
            Intent intent = new Intent(context, AppBrowserActivity.class);
            // Everything after the first entryType= becomes entry_type, including later
            // parameters, so ...?entryType=vip&a=1 gives vip&a=1. A trailing entryType= with
            // nothing after it splits into one piece, so no extra is set.
            if (schema.contains("entryType=")) {
                String[] splits = schema.split("entryType=");
                if (splits != null && splits.length >= 2) {
                    intent.putExtra("entry_type", splits[1]);
                }
            }
            intent.putExtra("backable", false);
            intent.putExtra("url", schema);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("url".equals(scheme)) {
            Routers.open(context, uri);
        } else {
            return false;
        }

        return true;
    }

    /**
     * True only for strings starting with http: or https:, and the match is case-sensitive.
     */
    private boolean schema(String schema) {

        if (schema.startsWith("http:") || schema.startsWith("https:"))
            return true;

        return false;
    }
}
