/*
 * WebViewWrapper is a WebView subclass that applies a fixed set of settings when it is built,
 * routes page, error, JavaScript dialog, permission, download and file chooser callbacks through
 * three private inner listeners to an optional WebViewMonitor, and handles the back key itself.
 * Callers configure it through setters: the monitor, the scroll listener, options, extra request
 * headers and a client certificate. The inner clients read these fields when the platform calls
 * them. The error flag and back-key state are also shared fields, written by the callbacks and
 * read by the public methods.
 */
package com.prilanor.android.ui.custom.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.data.KeyValuePair;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Map;

public final class WebViewWrapper extends WebView {

    /**
     * Set to true by either onReceivedError overload and reset to false when a page starts or a
     * navigation is checked in shouldOverrideUrlLoading, so isReceiveError reports whether the
     * current load has failed so far.
     */
    private boolean receiveError;
    /**
     * A 1x1 ALPHA_8 bitmap, the last fallback in getDefaultVideoPoster when neither the platform
     * nor the monitor supplies a poster.
     */
    private final Bitmap internalPoster;
    /**
     * Script sent as a javascript: URL that calls play() on every video element in the page, used
     * by playAll and by onPageFinished when the AutoPlay option is "true".
     */
    private static final String JsAutoPlay = "javascript:(function() { " +
            "var videos = document.getElementsByTagName('video'); " +
            "for(var i=0;i<videos.length;i++){videos[i].play();}" +
            "})()";
    private static final Logcat logcat = Logcat.forClass(WebViewWrapper.class);
    /**
     * Client certificate pair held for onReceivedClientCertRequest: key is the private key and
     * value is the certificate chain.
     */
    private KeyValuePair<PrivateKey, X509Certificate[]> ssl;
    /**
     * Options set through setOptions. initSettings reads them each time it runs, and
     * onPageFinished reads the AutoPlay entry.
     */
    private ArrayMap<WebViewOption, String> mOptions = new ArrayMap<>();
    /**
     * Extra headers sent by the one-argument loadUrl and replaced as a whole by setHeaders.
     */
    private ArrayMap<String, String> headers = new ArrayMap<>();

    private FileChooser5X fileChooser;
    private FileChooserOlder fileChooserOlder;

    private ScrollInterface mScrollInterface;
    private WebViewMonitor mMonitor;

    private boolean debugLog;
    /**
     * Tracks the back key: false after a back ACTION_DOWN or a call to back(), set back to true
     * when the matching ACTION_UP is handled in dispatchKeyEvent.
     */
    private boolean keyUpped;
    private boolean debugMode;
    /**
     * Turned false by finish and never set true again, so isAvailable tells callers the view has
     * been torn down.
     */
    private boolean available;
    private boolean strictMode;
    private WebSettings mSettings;

    public WebViewWrapper(Context context) {
        this(context, null);
    }

    /**
     * The field initializers for mOptions and headers run after super returns and before this
     * body, so both maps exist when initView reaches initSettings.
     */
    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        available = true;
        keyUpped = true;
        strictMode = true;
        debugMode = false;
        internalPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        initView();
    }

    /**
     * setStrictMode(true) only acts when the value changes; the constructor already set strictMode
     * to true, so this call does not reach mSettings, which is still null until initSettings runs
     * below.
     */
    private void initView() {
        setDebugMode(SystemKits.isDebuggable());
        setStrictMode(true);
        setWebViewClient(new InternalWebClient());
        setWebChromeClient(new InternalWebChromeClient());
        setDownloadListener(new InternalDownloadListener());
        initSettings();
        // Posting repeats the over-scroll setting after the current message, once the view is
        // attached and laid out.
        post(() -> setOverScrollMode(View.OVER_SCROLL_NEVER));
    }

    /**
     * Runs from the constructor and again on every setOptions call, so each option change
     * reapplies the whole settings block.
     */
    private void initSettings() {
        setScrollContainer(true);
        mSettings = getSettings();
        mSettings.setDefaultTextEncodingName("utf-8");
        mSettings.setJavaScriptEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setSupportZoom(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes for the application cache, stored in the app's cache
        // directory below.
        mSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        mSettings.setAppCachePath(cachePath);
        mSettings.setAllowFileAccess(true);
        mSettings.setLoadsImagesAutomatically(true);
        mSettings.setMediaPlaybackRequiresUserGesture(false);

        // Only UserAgentAppend changes settings here. Its value is appended after a space, so a
        // user agent "X" with value "App/1" becomes "X App/1". Other options are ignored by this
        // switch.
        for (WebViewOption option : mOptions.keySet()) {
            switch (option) {
                case UserAgentAppend:
                    mSettings.setUserAgentString(mSettings.getUserAgentString() + " " + mOptions.get(option));
                    break;
            }
        }

        setOverScrollMode(OVER_SCROLL_NEVER);
        setSaveEnabled(true);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Logs the content height only when debugLog was turned on by setDebugMode; the height is
        // multiplied by the vertical scale and then converted from dp to px.
        if (debugLog) {
            logcat.debug("contentHeight" + ScreenUtils.dpToPx(
                    getContext(), getContentHeight() * getScaleY()));
        }
    }

    /**
     * Marks the view unavailable first, then detaches it from any parent, hides it and destroys
     * it. Any exception along the way is printed and swallowed, so callers never see a failure.
     */
    public final void finish() {
        try {
            available = false;
            ViewGroup parent = ((ViewGroup) getParent());
            if (null != parent) {
                parent.removeView(this);
            }
            setVisibility(View.GONE);
            this.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Every plain loadUrl call, including the script URLs from playAll and onPageFinished, carries
     * the headers map set by setHeaders.
     */
    @Override
    public final void loadUrl(String url) {
        loadUrl(url, headers);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Empty or null URLs and "about:blank" are dropped silently instead of being handed to the
        // WebView.
        if (!(TextUtils.isEmpty(url) || "about:blank".equals(url))) {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Draws the full captured content, not only the visible area, into a new ARGB_8888 bitmap of
     * the picture's size; Bitmap.createBitmap throws if the picture has zero width or height.
     */
    public Bitmap obtainContentCapture() {
        Picture sp = this.capturePicture();
        Bitmap bitmap = Bitmap.createBitmap(sp.getWidth(), sp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        sp.draw(canvas);
        return bitmap;
    }

    /**
     * Goes through loadUrl, so the script is sent with the configured headers and is never
     * filtered out, because it is neither empty nor about:blank.
     */
    public final void playAll() {
        loadUrl(JsAutoPlay);
    }

    /**
     * Asks the platform directly, without the monitor call made in the overridden canGoBack.
     */
    public boolean canOriginBack() {
        return super.canGoBack();
    }

    @Override
    public boolean canGoBack() {
        if (mMonitor != null) {
            // the monitor is notified; its result does not affect the answer
            mMonitor.isEnabled();
        }
        return super.canGoBack();
    }

    /**
     * Clearing keyUpped first makes the synthetic ACTION_UP below take the handling branch in
     * dispatchKeyEvent, which goes back in history or tells the monitor to hide its custom view.
     * The return value only reports whether history allowed going back before the event was sent.
     */
    public boolean back() {
        keyUpped = false;
        if (canGoBack()) {
            this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        } else {
            this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return false;
        }
    }

    public boolean forward() {
        if (canGoForward()) {
            goForward();
            return true;
        }
        return false;
    }

    // Key events are consumed here and never passed on to the WebView itself
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stays false unless a back ACTION_UP is handled, so for every other key the method
        // returns false.
        boolean fullscreen = false;
        boolean canBack = canGoBack();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only an ACTION_UP that follows a back ACTION_DOWN, or a call to back(), is acted on;
            // a stray ACTION_UP with keyUpped already true falls through.
            if (!keyUpped && event.getAction() == KeyEvent.ACTION_UP) {
                keyUpped = true;
                fullscreen = mMonitor != null && mMonitor.isFullscreen();
                // Outside fullscreen the key goes back one history entry if it can and returns
                // true. If there is no history, the monitor is told to hide its custom view and
                // false is returned so the host can handle the back press.
                if (!fullscreen) {
                    if (canGoBack()) {
                        goBack();
                        return true;
                    }
                    if (mMonitor != null) {
                        mMonitor.onHideCustomView();
                    }
                    return false;
                }
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyUpped = false;
            }
        }
        // Reached in fullscreen or for unhandled actions. It returns true only when both the
        // history check made on entry and the fullscreen flag are true, so the host does not act
        // on the back key then.
        return canBack && fullscreen;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Bottom detection compares the scroll position plus the view height with the scaled
        // content height exactly. For example, content 1000 at scale 1.5 gives 1500, which matches
        // scrollY 700 plus height 800; any other sum reports a normal scroll change instead.
        float contentHeight = getContentHeight() * getScale();
        if (getScrollY() + getMeasuredHeight() == contentHeight) {
            if (mScrollInterface != null) {
                mScrollInterface.scrollOverBottom();
            }
        } else {
            if (mScrollInterface != null) {
                mScrollInterface.onScrollOverChanged(l, t, oldl, oldt);
            }
        }
        // The top check is separate from the bottom check, so reaching the top fires
        // onScrollOverChanged and then scrollOverTop.
        if (t == 0) {
            if (mScrollInterface != null) {
                mScrollInterface.scrollOverTop();
            }
        }
    }

    /**
     * Both file choosers are built from the component. onShowFileChooser uses fileChooser only
     * after this has been called.
     */
    public void bindComponent(@NonNull ViewComponent component) {
        this.fileChooser = new FileChooser5X(component, this);
        this.fileChooserOlder = new FileChooserOlder(component, this);
        component.addCallback(new ComponentCallback() {
            @Override
            public void onCreated() {
                super.onCreated();
                WebViewWrapper.this.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
                WebViewWrapper.this.finish();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                WebViewWrapper.this.onResume();
            }
        });
    }

    /**
     * Reflects only errors since the last page start or navigation check, because both reset the
     * flag.
     */
    public boolean isReceiveError() {
        return receiveError;
    }

    public void setScrollInterface(ScrollInterface scrollInterface) {
        this.mScrollInterface = scrollInterface;
    }

    public void setWebViewMonitor(WebViewMonitor monitor) {
        this.mMonitor = monitor;
    }

    public void setSSlCert(PrivateKey privateKey, X509Certificate[] x509Certificates) {
        this.ssl = new KeyValuePair<>(privateKey, x509Certificates);
    }

    /**
     * Each call stores or overwrites the value for that option and reruns initSettings at once.
     */
    public void setOptions(@NonNull WebViewOption type, String value) {
        mOptions.put(type, value);
        initSettings();
    }

    /**
     * Replaces all earlier headers with the given entries; calling it with no entries leaves the
     * header map empty.
     */
    public void setHeaders(KeyValuePair<String, String>... entries) {
        this.headers.clear();
        this.headers.putAll(KeyValuePair.convert2Map(entries));
    }

    /**
     * The XOR guard makes the body run only when the value changes. debugLog and content debugging
     * are only ever switched on here, and only on KitKat or later, when either the requested value
     * or the app's debuggable flag is true.
     */
    public void setDebugMode(boolean debug) {
        if (this.debugMode ^ debug) {
            this.debugMode = debug;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    (debug || SystemKits.isDebuggable())) {
                setWebContentsDebuggingEnabled(true);
                debugLog = true;
            }
        }
    }

    /**
     * Mixed content is allowed only on a change to false, and only on Lollipop or later; changing
     * back to true does not touch the setting. mSettings must already be set by initSettings when
     * this takes effect.
     */
    public void setStrictMode(boolean strictMode) {
        if (this.strictMode ^ strictMode) {
            this.strictMode = strictMode;
            if (!strictMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
    }


    /**************************************************
     * WebViewClient
     **************************************************/

    private final class InternalWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page clears the error flag before the monitor is told, so the monitor sees a
            // clean state.
            receiveError = false;
            if (null != mMonitor) {
                mMonitor.onPageStarted(view, url, favicon);
            }
        }

        /**
         * The monitor's onPageFinished is driven from this commit-visible callback, not from
         * onPageFinished below.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (null != mMonitor) {
                mMonitor.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Focus is requested on each finished page, and autoplay runs only when the stored
            // AutoPlay option is exactly the string "true".
            requestFocus();
            if ("true".equals(mOptions.get(WebViewOption.AutoPlay))) {
                loadUrl(JsAutoPlay);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Logs the failing URL and leaves the decision to the default WebViewClient handling.
            logcat.error("onReceivedSslError------>", error.getUrl());
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // With debugLog on, each request header is logged. The local map shadows the headers
            // field and holds the page's own request headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && debugLog) {
                Map<String, String> headers = request.getRequestHeaders();
                for (String key : headers.keySet()) {
                    logcat.debug(key + ": " + headers.get(key) + ";");
                }
            }
            // Delegates to the URL-string overload, which returns the platform default, so no
            // request is replaced here.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            receiveError = false;
            String urlResource = request.getUrl().toString();
            // tel: links open in an external activity. FLAG_ACTIVITY_NEW_TASK lets this work when
            // the context is not an Activity, and returning true keeps the WebView from loading
            // the link.
            if (urlResource.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlResource));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            }
            // Any other URL is handed to the monitor; without a monitor, or if it returns false,
            // the WebView loads the URL itself.
            return mMonitor != null && mMonitor.shouldOverrideUrlLoading(view, urlResource);
        }

        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlResource) {
            receiveError = false;
            if (urlResource.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlResource));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            }
            return mMonitor != null && mMonitor.shouldOverrideUrlLoading(view, urlResource);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // A certificate pair set through setSSlCert is offered for every client-certificate
            // request; without one the default handling applies.
            if (null != ssl) {
                request.proceed(ssl.key, ssl.value);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both the monitor and the debug log receive the same WebViewResError, built from the
            // request's URL, method and the error code and description.
            receiveError = true;
            WebViewResError resError = new WebViewResError(view, request.getUrl().toString(),
                    request.getMethod(), error.getErrorCode(), error.getDescription().toString(), request);
            if (debugLog) {
                logcat.info("onReceivedError--->" + resError.toString());
            }
            super.onReceivedError(view, request, error);
            if (mMonitor != null) {
                mMonitor.onReceivedError(resError);
            }
        }

        @Deprecated
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            receiveError = true;
            WebViewResError resError = new WebViewResError(view, failingUrl,
                    null, errorCode, description, null);
            if (debugLog) {
                logcat.info("onReceivedError--->" + resError.toString());
            }
            // newer platforms report through the WebResourceRequest overload instead
            if (mMonitor != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mMonitor.onReceivedError(resError);
            }
        }
    }

    /**********************************************************
     * WebChromeClient
     *******************************************************/

    private final class InternalWebChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Order of preference: the platform's own poster, then the monitor's loading bitmap,
            // then the 1x1 internal poster, so a non-null bitmap comes back when either of the
            // first two is missing.
            Bitmap poster = mMonitor != null ? mMonitor.getLoadingBitmap() : internalPoster;
            poster = poster != null ? poster : internalPoster;
            Bitmap defaultPoster = super.getDefaultVideoPoster();
            return defaultPoster != null ? defaultPoster : poster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Falls back to the platform's progress view when there is no monitor or it returns no
            // view.
            View loadingView = mMonitor != null ? mMonitor.getLoadingView() : null;
            return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            logcat.info(
                    "Level: " + message.messageLevel() +
                            "; lineNumber: " + message.lineNumber() +
                            "; sourceId: " + message.sourceId() +
                            "; message: " + message.message()
            );
            return super.onConsoleMessage(message);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mMonitor != null) {
                mMonitor.onReset();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The monitor handles the alert first; only if it is absent or returns false does the
            // default handling run. The same short-circuit pattern is used for confirm and prompt
            // below.
            return mMonitor != null && mMonitor.onJsAlert(view, url, message, result) || super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mMonitor != null && mMonitor.onJsConfirm(view, url, message, result) || super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mMonitor != null && mMonitor.onJsPrompt(view, url, message, defaultValue, result) || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // The monitor gets the same request with true for a new request and, in the cancel
            // callback, false for a cancelled one.
            super.onPermissionRequest(request);
            if (mMonitor != null) {
                mMonitor.onPermissionRequest(request, true);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
            if (mMonitor != null) {
                mMonitor.onPermissionRequest(request, false);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mMonitor != null) {
                mMonitor.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is forwarded to the monitor through its onLoadResource method.
            super.onReceivedTitle(view, title);
            if (mMonitor != null) {
                mMonitor.onLoadResource(view, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            if (mMonitor != null) {
                mMonitor.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (mMonitor != null) {
                mMonitor.onShowCustomView(view, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Three choices in turn: the monitor if it returns true, then the chooser created by
            // bindComponent, then the platform default.
            if (mMonitor != null &&
                    mMonitor.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }
            if (fileChooser != null) {
                fileChooser.choose(filePathCallback, fileChooserParams);
                return true;
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

    }

    private final class InternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads do nothing unless a monitor is set; all five details are passed on
            // unchanged.
            if (mMonitor != null) {
                mMonitor.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

}
