// Stand-in for ActivityRouter (com.github.mzule.activityrouter.router.Routers), which no registry serves.
// open(..) matches the uri's host and path against the @Router formats of the activities in the app's
// manifest and starts the match, with the ":param" segments and query parameters as extras and the raw uri
// under KEY_RAW_URL; the Application's RouterCallback (RouterCallbackProvider) sees before/after/notFound/error.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.List;

public class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static List<Mapping> mappings;

    private static final class Mapping {
        final String[] segments;
        final Class<? extends Activity> activity;

        Mapping(String format, Class<? extends Activity> activity) {
            this.segments = split(format);
            this.activity = activity;
        }

        /** The extras of the match, or null when the uri does not match this format. */
        Bundle match(Uri uri) {
            String host = uri.getHost() == null ? "" : uri.getHost();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String[] parts = split(host + "/" + path);
            if (parts.length != segments.length) return null;
            Bundle extras = new Bundle();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith(":")) {
                    extras.putString(segments[i].substring(1), Uri.decode(parts[i]));
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            for (String name : uri.getQueryParameterNames()) {
                extras.putString(name, uri.getQueryParameter(name));
            }
            return extras;
        }

        private static String[] split(String s) {
            List<String> out = new ArrayList<>();
            for (String part : s.split("/")) {
                if (!part.isEmpty()) out.add(part);
            }
            return out.toArray(new String[0]);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<Mapping> mappings(Context context) {
        if (mappings != null) return mappings;
        List<Mapping> list = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activityInfo : info.activities) {
                    Class<?> cls;
                    try {
                        cls = Class.forName(activityInfo.name, false, context.getClassLoader());
                    } catch (ClassNotFoundException | LinkageError e) {
                        continue;
                    }
                    Router router = cls.getAnnotation(Router.class);
                    if (router == null || !Activity.class.isAssignableFrom(cls)) continue;
                    for (String format : router.value()) {
                        list.add(new Mapping(format, (Class<? extends Activity>) cls));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no activities: every uri is not found
        }
        mappings = list;
        return list;
    }

    public static boolean open(Context context, String url) {
        return open(context, Uri.parse(url));
    }

    public static boolean open(Context context, Uri uri) {
        return open(context, uri, callback(context));
    }

    public static boolean open(Context context, Uri uri, RouterCallback callback) {
        if (callback != null && callback.beforeOpen(context, uri)) {
            return false;
        }
        boolean success;
        try {
            success = doOpen(context, uri);
        } catch (Throwable e) {
            if (callback != null) callback.error(context, uri, e);
            return false;
        }
        if (callback != null) {
            if (success) {
                callback.afterOpen(context, uri);
            } else {
                callback.notFound(context, uri);
            }
        }
        return success;
    }

    private static RouterCallback callback(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof RouterCallbackProvider) {
            return ((RouterCallbackProvider) app).provideRouterCallback();
        }
        return null;
    }

    private static boolean doOpen(Context context, Uri uri) {
        for (Mapping mapping : mappings(context)) {
            Bundle extras = mapping.match(uri);
            if (extras == null) continue;
            Intent intent = new Intent(context, mapping.activity);
            intent.putExtras(extras);
            intent.putExtra(KEY_RAW_URL, uri.toString());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
