/*
 * Reads the hash route from a URL.
 */
package com.prilanor.android.ui.custom.webview;

import android.text.TextUtils;

public final class WebViewHelper {

    private WebViewHelper() {
    }

    /**
     * Returns the text after the first "#/", but only when it appears after index 0.
     * "app/index#/user/1" gives "user/1"; null, empty or a leading "#/" give "".
     */
    public static String extractRoute(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("#/");
            if (index > 0) {
                return url.substring(index + 2);
            }
        }
        return "";
    }

    public static boolean isRouteEmpty(String url) {
        return TextUtils.isEmpty(extractRoute(url));
    }
}
