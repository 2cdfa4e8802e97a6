/*
 * Takes a URL string from any screen and sends it to the right in-app destination. Web URLs either
 * open the in-app browser directly or, through forwardUrl, pass validation and reach the router
 * chain. App-scheme URLs are checked, may be gated by the privacy dialog, and are then parsed into
 * scheme, host, path and query map. They are offered to each registered ISchemeRouter in list
 * order until one returns true, and a URL that no router claims triggers the version update
 * dialog.
 */
package com.garmemex.app.core.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.SysSettingUtils;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.common.helper.PrivacyHelper;
import com.garmemex.app.core.scheme.router.ActionSchemeRouter;
import com.garmemex.app.core.scheme.router.CloudAlbumSchemeRouter;
import com.garmemex.app.core.scheme.router.EffectWorkSchemeRouter;
import com.garmemex.app.core.scheme.router.HttpSchemeRouter;
import com.garmemex.app.core.scheme.router.MainFrameSchemeRouter;
import com.garmemex.app.core.scheme.router.MediaActionSchemeRouter;
import com.garmemex.app.core.scheme.router.OldActionSchemeRouter;
import com.garmemex.app.core.scheme.router.PayRecordSchemeRouter;
import com.garmemex.app.core.scheme.router.PromoteSchemeRouter;
import com.garmemex.app.core.scheme.router.SettingSchemeRouter;
import com.garmemex.app.core.scheme.router.TplSchemeRouter;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppSchemeRouter {

    /**
     * Order matters: dispatchUrl stops at the first router returning true, so earlier entries win
     * when several match the same URI. For example, ActionSchemeRouter is asked about action paths
     * before OldActionSchemeRouter.
     */
    static ArrayList<ISchemeRouter> routers = new ArrayList<>();

    private static Uri parseUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("garmemex")) {
            url = url.replace("garmemex://", "qutuiApp://");
        }
        return Uri.parse(url);
    }

    /**
     * Shared by all calls; forwardUrl asks it whether to show the privacy dialog before
     * dispatching.
     */
    private static PrivacyHelper privacyHelper = new PrivacyHelper();

    static {
        routers.add(new HttpSchemeRouter());
        routers.add(new TplSchemeRouter());
        routers.add(new SettingSchemeRouter());
        routers.add(new ActionSchemeRouter());
        routers.add(new OldActionSchemeRouter());
        routers.add(new MediaActionSchemeRouter());
        routers.add(new MainFrameSchemeRouter());
        routers.add(new EffectWorkSchemeRouter());
        routers.add(new PromoteSchemeRouter());
        routers.add(new PayRecordSchemeRouter());
        routers.add(new CloudAlbumSchemeRouter());
    }

    /**
     * Opens the in-app browser with back disabled. The context starts it when it is a
     * ViewComponent, otherwise Navigation's previous activity does; with neither, nothing happens.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra("backable", false);
        intent.putExtra("url", url);
        if (context instanceof ViewComponent) {
            Navigation.startComponent((ViewComponent) context, intent, null);
        } else if (Navigation.getPreviousActivity() != null) {
            Navigation.startComponent(Navigation.getPreviousActivity(), intent, null);
        }
    }

    /**
     * @param activity
     * @param url      可以是浏览器耶可以Scheme
     */
    public static void forwardUrl(final Activity activity, final String url) {

        // A null activity or a rejected URL stops here, and validateUrl may already have handed a
        // non-app scheme to the system.
        if (activity == null || !validateUrl(activity, url)) {
            Log.e("AppSchemeRouter", "forwordUrl:  validate error");
            return;
        }

        // For ViewComponent hosts, dispatch is passed to the privacy helper as a callback, so
        // whether and when it runs depends on showDialogIfNeeded. Other activities dispatch at
        // once.
        if (activity instanceof ViewComponent) {
            privacyHelper.showDialogIfNeeded((ViewComponent) activity, () -> forwardUrlSafely(activity, url), null);
        } else {
            try {
                dispatchUrl(activity, url);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * url must be non-null, since startsWith runs before any check. Web URLs go straight to the
     * browser and skip both validation and the router chain. Anything else needs an Activity,
     * taken from context or else from Navigation's previous activity, and is dropped silently when
     * neither exists.
     */
    public static void routeUrl(Context context, String url) {
        if (url.startsWith("https://")
                        || url.startsWith("http://")) {
            AppSchemeRouter.openBrowser(context, url);
        } else {
            if (context != null && context instanceof Activity) {
                AppSchemeRouter.forwardUrl((Activity) context, url);
            } else if (Navigation.getPreviousActivity() != null) {
                AppSchemeRouter.forwardUrl(Navigation.getPreviousActivity(), url);
            }
        }
    }

    /**
     * Same NullPointerException handling as the non-ViewComponent path of forwardUrl, used as the
     * body of the privacy callback.
     */
    private static void forwardUrlSafely(Activity activity, String url) {
        try {
            dispatchUrl(activity, url);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static void dispatchUrl(Activity activity, String url) throws NullPointerException {
        Uri uri = parseUri(url);
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();

        // params is null, not empty, when the URI has no query, so routers that read it must cope
        // with null.
        Map<String, String> params = parseQueryParams(uri);

        // The first router to return true ends dispatch; a router returning false lets the next
        // one try.
        for (int i = 0; i < routers.size(); i++) {
            boolean result = routers.get(i).route(activity, uri, scheme, host, path, params);
            if (result) {
                return;
            }
        }

        //版本更新提示
        CoreApplication.getInstance2().showVersionUpdateDialog(activity, null);

    }

    /**
     * Returns null both for a null uri and for a URI with no query parameters. Each name maps to
     * getQueryParameter, which gives the first value when a name repeats, so ?a=1&a=2 yields a=1.
     */
    private static Map<String, String> parseQueryParams(Uri uri) {
        if (uri == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();

        if (CheckNullHelper.isCollectionEmpty(names)) {
            return null;
        }

        for (String name : names) {
            params.put(name, uri.getQueryParameter(name));
        }

        return params;
    }

    /**
     * url 校验
     */
    private static boolean validateUrl(Activity context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("http:") || url.startsWith("https:")) {
            return true;
        }

        // Only the prefixes http:, https: and garmemex are accepted. Any other non-empty URL, such
        // as tel:123, is handed to SysSettingUtils.openScheme and reported invalid, so forwardUrl
        // logs an error and goes no further.
        if (url.startsWith("garmemex")) {
            return true;
        } else {
            SysSettingUtils.openScheme(context, url);
            return false;
        }
    }
}
