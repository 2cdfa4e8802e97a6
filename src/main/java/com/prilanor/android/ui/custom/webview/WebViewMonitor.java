/*
 * Base for page-event hooks modeled on WebViewClient and WebChromeClient methods. Every method has
 * a default, so a subclass overrides only the events it needs. Boolean hooks return false and
 * isEnabled returns true by default. The loading bitmap and view default to null, and the other
 * methods do nothing.
 */
package com.prilanor.android.ui.custom.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public abstract class WebViewMonitor {

    public boolean isEnabled() {
        return true;
    }

    public Bitmap getLoadingBitmap() {
        return null;
    }

    public View getLoadingView() {
        return null;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }

    public void onReset() {

    }

    /**
     * The three JavaScript dialog hooks match WebChromeClient's signatures and return false unless
     * overridden.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Carries a confirmed flag alongside the request, unlike WebChromeClient's single-argument
     * hook.
     */
    public void onPermissionRequest(PermissionRequest permissionRequest, boolean confirmed) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * Receives errors wrapped in WebViewResError rather than as the raw WebView arguments.
     */
    public void onReceivedError(@NonNull WebViewResError resError) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    /**
     * Same signature as WebChromeClient.onShowFileChooser; returns false by default.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public boolean isFullscreen() {
        return false;
    }

    public void onHideCustomView() {

    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
