/*
 * Five option keys named after WebView settings; this enum defines no behavior.
 */
package com.prilanor.android.ui.custom.webview;

public enum WebViewOption {
    UserAgent,
    UserAgentAppend,
    JavaScript,
    Debug,
    AutoPlay
}
