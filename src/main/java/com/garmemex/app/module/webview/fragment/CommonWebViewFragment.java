/*
 * Shows a web page in a fragment with a title bar, progress bar, pull-to-refresh wrapper, an
 * error/empty state view and a holder for full-screen custom views. newInstance puts the start
 * URL, title and session on fields, and the remaining flags in the arguments. onSetupView restores
 * saved URLs and fills the session from those arguments. It then builds an OrderManager whose pay
 * callbacks report to the page through the JsInterface, and calls initWebView, which sets up the
 * user agent, optional header, refresh mode, JS bridge and monitor before loading currentUrl. The
 * inner monitor drives progress, errors, the title and full-screen views, while onReload is
 * reached from retry, pull-down, reload events and login changes.
 */
package com.garmemex.app.module.webview.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.entity.PayInfoFlag;
import com.prilanor.android.module.listener.OnPayChannelListener;
import com.prilanor.android.module.listener.OrderPayCallback;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.OnRefreshListener;
import com.prilanor.android.ui.custom.webview.DragRefreshWebView;
import com.prilanor.android.ui.custom.webview.WebViewOption;
import com.prilanor.android.ui.custom.webview.WebViewResError;
import com.prilanor.android.ui.custom.webview.WebViewWrapper;
import com.selnelio.tools.AppUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.share.ShareEntity;
import com.google.gson.Gson;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.common.controller.OrderManager;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.webview.entity.PayCallbackEntity;
import com.garmemex.app.module.webview.event.ReLoadEvent;
import com.garmemex.app.module.webview.helper.WebSession;
import com.garmemex.app.module.webview.iml.CommonWebViewMonitor;
import com.garmemex.app.module.webview.iml.JsInterface;
import com.garmemex.app.module.webview.widget.DialogWebShare;
import com.garmemex.app.module.webview.widget.WebLoading;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the pay-channel listener to start payment, the refresh listener for pull-down reloads
 * and the share-dialog click listener; the BindView fields below are filled by the generated
 * binding class.
 */
public class CommonWebViewFragment extends LocalFragmentBase implements OnPayChannelListener<OrderInfoEntity>, OnRefreshListener<WebViewWrapper>, PayInfoFlag, DialogWebShare.OnWebShareFunctionClickListener {
    @BindView(R.id.title_bar)
    public ActionTitleBar actionTitleBar;

    @BindView(R.id.web_view)
    public DragRefreshWebView webView;

    @BindView(R.id.load_progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.tv_meta)
    public TextView tvMeta;

    @BindView(R.id.common_refresh_state_view)
    public RefreshStateView refreshStateView;

    @BindView(R.id.video_fullView)
    public ViewGroup mFullScreenView;

    /**
     * Share content from the arguments; when set, showShareDialog uses it instead of the session's
     * share fields.
     */
    protected ShareEntity shareEntity;

    /**
     * Set directly by newInstance or created in onSetupView; holds the backable and fxb flags plus
     * share data, and is handed to the JsInterface.
     */
    private WebSession session;
    /**
     * Created in initWebView and exposed to page scripts under the name "selnelio"; pay results
     * and share data pass through it.
     */
    private JsInterface jsInterface;

    /**
     * Kept by onShowCustomView and invoked in onReset so the web content learns that the
     * full-screen view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private OrderManager orderManager;

    private DialogWebShare shareDialog;

    /**
     * Read with an empty-string default, so the equals check in the pay-success callback does not
     * receive null.
     */
    private String entryType;

    /**
     * When true, the title bar's left container and options are hidden, and onHideCustomView does
     * not press back.
     */
    private boolean opsMode;

    /**
     * The view currently shown in mFullScreenView; non-null means a full-screen view is active,
     * and a second show request is turned down.
     */
    private View customView;

    private void onCloseClicked(View view) {
        finish();
    }
    
    /**
     * With 0 the top margin becomes just the status bar height. Otherwise it is the status bar
     * height plus topMargin, padding is cleared and paddingApplied drops to false, so the
     * ViewPager padding branch only runs while that flag is still true. Example: a 72 px status
     * bar and topMargin 40 give a margin of 112.
     */
    private void applyTopMargin(int topMargin) {
        int statusHeight = UiState.getStatusBarHeight();
        if (topMargin == 0) {
            if (getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) getView().getLayoutParams()).topMargin = statusHeight;
                getView().requestLayout();
            }
        } else {
            if (getView() != null && getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                paddingApplied = false;
                ((ViewGroup.MarginLayoutParams) getView().getLayoutParams()).topMargin = statusHeight + topMargin;
                getView().setPadding(0, 0, 0, 0);
                getView().requestLayout();
            }
            if (getView() != null && getView().getLayoutParams() instanceof ViewPager.LayoutParams && paddingApplied) {
                getView().setPadding(0, UiState.getStatusBarHeight(), 0, 0);
            }
        }
    }

    /**
     * Attached as the empty-state retry action by showLoadError; shows the loading indicator
     * before reloading.
     */
    private void onRetryClicked(View view) {
        refreshStateView.showLoading();
        onReload();
    }
    /**
     * Run 200 ms after a ReLoadEvent; the login and logout variants below do the same after those
     * events.
     */
    private void reloadFromEvent() {
        onReload();
    }

    private void reloadAfterLogin() {
        onReload();
    }

    private void reloadAfterLogout() {
        onReload();
    }

    /**
     * url, title and session go straight to fields, while backable, fxb, ops, entry type and share
     * entity go into the arguments Bundle that onSetupView reads. url is also saved in instance
     * state, but session is not, so after recreation onSetupView builds a fresh WebSession.
     */
    public static CommonWebViewFragment newInstance(boolean backAble, boolean fxb, @NonNull String url, @Nullable String title, @Nullable WebSession session, boolean ops, String entryType, ShareEntity shareEntity) {
        CommonWebViewFragment result = new CommonWebViewFragment();
        result.url = url;
        result.title = title;
        result.session = session;
        result.getArguments().putBoolean("backable", backAble);
        result.getArguments().putString("title", title);
        result.getArguments().putString("entry_type", entryType);
        result.getArguments().putBoolean("fxb", fxb);
        result.getArguments().putBoolean("ops", ops);
        result.getArguments().putSerializable("shareEntity", shareEntity);
        return result;
    }


    /**
     * Moves the root view below the status bar only when both the container's Y and the view's top
     * margin are below the status bar height, and paints the container in the status bar colour.
     * Example: with a 72 px bar, Y 0 and margin 0 give a margin of 72, while a margin already at
     * 72 is left alone.
     */
    private void applyStatusBarInset(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean flag = getContainer().getY() < DeviceKits.getStatusBarHeight(getAppContext()) && lp.topMargin < DeviceKits.getStatusBarHeight(getAppContext());
        if (flag) {
            getContainer().setBackgroundColor(UiState.getStatusBarColor());
            lp.topMargin = DeviceKits.getStatusBarHeight(getAppContext()) + lp.topMargin;
        }
    }

    /**
     * Starts true and is cleared by applyTopMargin once a non-zero margin has been set on margin
     * layout params.
     */
    boolean paddingApplied = true;

    /**
     * Parses a decimal string and posts it as the top margin. Blank input, unparsable input and
     * the value -1 are all ignored, so "-1" acts like a parse failure. Example: "48" posts 48,
     * while "abc" posts nothing.
     */
    public void setTopMargin(String topMargin) {
        if (TextUtils.isEmpty(topMargin) || TextUtils.isEmpty(topMargin.trim())) {
            return;
        }
        int margin = -1;
        try {
            margin = Integer.valueOf(topMargin);
        } catch (Exception ignored) {
        }
        if (margin == -1) return;
        postTopMargin(margin);
    }

    /**
     * Stops the refresh and loading indicators and switches the state view to its empty state,
     * whose click retries through onRetryClicked; the network toast appears only while offline.
     */
    public void showLoadError() {
        hideLoading();
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            showToast(R.string.prompt_network_unavailable);
        }
        webView.onRefreshComplete();
        refreshStateView.hideLoading();
        refreshStateView.setEmptyState(v -> onRetryClicked(v));
    }

    /**
     * Reached from updateProgress at 100 percent when no load error was recorded; ends the
     * pull-refresh and dismisses the state view.
     */
    public void onPageLoadFinished() {
        hideLoading();
        webView.onRefreshComplete();
        refreshStateView.dissmiss();
    }

    @Override
    public void onPayChannelResult(@NonNull OrderInfoEntity orderInfoEntity, String channel) {
        if (orderInfoEntity != null && orderManager != null) {
            orderManager.payOrder(orderInfoEntity.goodsId, orderInfoEntity.inviteCode, channel);
        }
    }

    @Override
    public void onRefresh(WebViewWrapper webViewWrapper, Mode mode) {
        if (Mode.Start == mode) {
            onReload();
        }
    }

    /**
     * Reuses one dialog across calls. A share entity from the arguments takes priority; otherwise
     * a link is built from the JsInterface session's share fields, with the share URL passed both
     * as the link and as the last argument. With neither, no dialog is shown.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new DialogWebShare(getTheActivity(), this);
        }
        if (shareEntity != null) {
            shareDialog.prepareShareImage(shareEntity);
            shareDialog.performShow();
            return;
        }

        WebSession session = jsInterface.session;
        if (session != null) {
            shareDialog.prepareShareImage(ShareEntity.createLink(session.getShareTitle(), session.getShareText(), session.getShareUrl(), session.getShareImageUrl(), session.getShareUrl()));
            shareDialog.performShow();
        }
    }

    public void showTitleBar() {
        actionTitleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReload() {
        if (!NetWorkUtils.isNetworkAvailable(getTheActivity())) {
            progressBar.setVisibility(View.GONE);
            showToast(R.string.prompt_network_unavailable);
            hideLoading();
            refreshStateView.hideLoading();
            showLoadError();
            return;
        }
        if (session != null) {
            //F B
            if (session.isFxb() && GlobalConfig.getConfigInfo().fenxiaobao_url.equals(currentUrl)) {
                if (webView.getOriginView().canGoBack() && !"about:blank".equals(webView.getOriginView().getUrl())) {
                    webView.getOriginView().reload();
                    logcat.i("onReload...fxb..secPage");
                } else {
                    logcat.i("onReload...about:blank..currentUrl");
                    // An empty configured URL triggers a config refresh, and the existing
                    // currentUrl is loaded; otherwise currentUrl is switched to the configured URL
                    // first.
                    if (TextUtils.isEmpty(GlobalConfig.getConfigInfo().fenxiaobao_url)) {
                        GlobalConfig.refreshConfigInfo(getTheActivity());
                    } else {
                        currentUrl = GlobalConfig.getConfigInfo().fenxiaobao_url;
                    }
                    webView.getOriginView().loadUrl(currentUrl);
                }
            } else {
                //NO FB
                if (!"about:blank".equals(webView.getOriginView().getUrl())) {
                    webView.getOriginView().reload();
                    logcat.i("onReload...not fxb...reload");
                } else {
                    logcat.i("onReload..not fxb..reload...about:blank..currentUrl");
                    webView.getOriginView().loadUrl(currentUrl);
                }
            }
        }
    }

    /**
     * 收到重新加载事件时刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReLoadEvent event) {
        // Acts only when the fragment is available and the login check passes; the reload is
        // posted 200 ms later, while the login refresh starts at once.
        if (isAvailable() && checkLoggedIn(null)) {
            if (webView != null) {
                webView.postDelayed(() -> reloadFromEvent(), 200);
                GlobalUser.checkLoginAndRefresh(CoreApplication.getInstance2());
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees WebView memory only when the device has no network.
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            webView.getOriginView().freeMemory();
        }
    }

    @Override
    protected void onPerformPause() {
        super.onPerformPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process, not just this one;
        // onPerformResume resumes them.
        if (webView != null && webView.getOriginView() != null) {
            webView.getOriginView().pauseTimers();
        }
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        if (webView != null && webView.getOriginView() != null) {
            webView.getOriginView().resumeTimers();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bundle_key_url", url);
        outState.putString("currentUrl", webView.getOriginView().getUrl());
    }

    /**
     * The URL actually loaded; falls back to url in onSetupView and can be rewritten by onReload
     * for fxb pages.
     */
    String currentUrl = "";

    @Override
    protected void onSetupView(@NonNull View view, Bundle bundle) {
        applyStatusBarInset(view);
        super.onSetupView(view, bundle);
        new WebLoading(getTheActivity());
        if (bundle != null) {
            url = bundle.getString("bundle_key_url");
            currentUrl = bundle.getString("currentUrl");
        }
        if (session == null) {
            session = new WebSession();
        }
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = url;
        }
        session.setBackable(getArguments().getBoolean("backable"));
        title = getArguments().getString("title");
        session.setFxb(getArguments().getBoolean("fxb"));
        opsMode = getArguments().getBoolean("ops", false);
        shareEntity = (ShareEntity) getArguments().getSerializable("shareEntity");
        entryType = getArguments().getString("entry_type", "");
        logcat.i("entryType..." + entryType);

        if (TextUtils.isEmpty(session.getShareUrl())) {
            session.setShareUrl(url);
        }

        // On success the page receives status 1 with the order detail id, and VIP orders from the
        // "my_VIP_open_shopowner" entry type also log an analytics event. onOrderPayFinished
        // reports status 0 instead.
        orderManager = new OrderManager(getTheActivity(), new OrderPayCallback() {
            @Override
            public void onOrderPaySucceeded(@NonNull OrderInfoEntity goodsDetailShowInfo) {
                sendPayResult(true, goodsDetailShowInfo);
                if (goodsDetailShowInfo.isVip() && entryType.equals("my_VIP_open_shopowner")) {
                    AnalysisProxyUtils.postSimpleEvent("my_open_VIP");
                }
            }

            void sendPayResult(boolean isSuccess, @Nullable OrderInfoEntity goodsDetailShowInfo) {
                if (goodsDetailShowInfo != null) {
                    // JSON handed to the page: status 1 on success and 0 otherwise, together with
                    // the order detail id; nothing is sent for a null order.
                    String payInfo = new Gson().toJson(new PayCallbackEntity(isSuccess ? 1 : 0, goodsDetailShowInfo.orderDetailId));
                    jsInterface.notifyPayCallback(payInfo);
                    jsInterface.notifyOrderPayCallback(isSuccess);
                }
            }

            @Override
            public void onOrderPayFinished(@Nullable OrderInfoEntity goodsDetailShowInfo) {
                sendPayResult(false, goodsDetailShowInfo);
            }

        });

        initWebView();
    }

    @Override
    protected void onVisibilityChanged(boolean visibility, boolean invokeInit) {
        super.onVisibilityChanged(visibility, invokeInit);
        if (visibility) {
            webView.getOriginView().onResume();
        } else {
            webView.getOriginView().onPause();
        }
    }

    @Override
    public void userLoginInEvent(UserInfoEntity userInfoEntity) {
        super.userLoginInEvent(userInfoEntity);
        if (webView != null) {
            webView.postDelayed(() -> reloadAfterLogin(), 200);
        }
    }

    @Override
    public void userLoginOutEvent() {
        super.userLoginOutEvent();
        if (webView != null) {
            webView.postDelayed(() -> reloadAfterLogout(), 200);
        }
    }

    public void hideTitleBar() {
        actionTitleBar.setVisibility(View.GONE);
    }

    private String title = "";
    private String url = "";

    // 仅对自有域名及其子域名附带会话令牌
    private static boolean isTrustedHost(String host) {
        // Matches each listed host exactly or any subdomain by its leading dot, so
        // "a.webhost.example" matches while "otherwebhost.example" does not.
        return host.equals("webhost.example") || host.endsWith(".webhost.example")
                || host.equals("apphost.example") || host.endsWith(".apphost.example");
    }

    /**
     * Shows the loading overlay unless the launcher activity hosts the fragment, then sets up the
     * title bar and the web view. The user agent suffix is QUTUI/version/user id, with "null" for
     * a missing id. The JS interface and monitor are attached before loadUrl so the first page
     * already has them.
     */
    public void initWebView() {
        if (getTheActivity().getClass() != Navigation.getLauncherActivityClass()) {
            showLoading("");
        }

        actionTitleBar.setTitle(title);
        actionTitleBar.showOptions();
        actionTitleBar.setOptions(R.drawable.ic_top_right_more_normal);
        actionTitleBar.setLeftCloseDrawble(R.drawable.ic_title_bar_left_finish);
        actionTitleBar.getLeftCloseView().setOnClickListener(v -> onCloseClicked(v));

        // The left close button is hidden when the session cannot go back, under the launcher
        // activity, or in ops mode.
        if (!session.isBackable() || getTheActivity().getClass() == Navigation.getLauncherActivityClass() || opsMode) {
            actionTitleBar.hideLeftContainer();
        }

        if (opsMode) {
            actionTitleBar.hideOptions();
        }

        webView.getOriginView().bindComponent(this);

        StringBuilder userAgent = new StringBuilder("QUTUI");
        userAgent.append("/").append(AppUtils.getVersionName(getAppContext()))
                .append("/").append(TextUtils.isEmpty(GlobalUser.getUserInfo().id) ? "null" : GlobalUser.getUserInfo().id);

        // Only a host matching isTrustedHost gets the extra GlobalUserLogin segment and the
        // X-SESSION-TOKEN header; a URL with no host, such as about:blank, gets neither.
        Uri uri = Uri.parse(currentUrl);
        if (uri != null) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && isTrustedHost(host)) {
                userAgent.append("/").append(GlobalUserLogin.getUserId(getContext()));
                webView.getOriginView().setHeaders(new KeyValuePair<>("X-SESSION-TOKEN", GlobalUserLogin.getUserId(getContext())));
            }
        }
        webView.getOriginView().setDebugMode(SystemKits.isDebuggable());
        webView.getOriginView().setStrictMode(false);
        webView.getOriginView().setOptions(WebViewOption.UserAgentAppend, userAgent.toString());

        // Pull-to-refresh is enabled only for fxb sessions.
        if (session.isFxb()) {
            webView.setMode(Mode.Start);
        } else {
            webView.setMode(Mode.Disable);
        }
        webView.setOnRefreshListener(this);
        //加载地址
        logcat.i("loadUrl:" + currentUrl);
        webView.getOriginView().addJavascriptInterface(jsInterface = new JsInterface(this, session), "selnelio");
        webView.getOriginView().setWebViewMonitor(new InternalWebClientListener(this));
        webView.getOriginView().loadUrl(currentUrl);
    }

    /**
     * Receives the web view's page, progress, error and custom-view callbacks, and updates the
     * fragment's views on the UI thread through postUI.
     */
    private final class InternalWebClientListener extends CommonWebViewMonitor {

        public InternalWebClientListener(ViewComponent component) {
            super(component);
        }

        private void requestWebLayout() {
            webView.requestLayout();
        }

        @Override
        protected void onReloadPage() {
            showLoadError();
        }

        @Override
        public boolean isEnabled() {
            return webView.getOriginView().canOriginBack();
        }

        @Override
        public void onHideCustomView() {
            if (Navigation.getLauncherActivityClass() != getTheActivity().getClass() && !opsMode) {
                getTheActivity().onBackPressed();
            }
        }

        @Override
        public void onReset() {
            super.onReset();
            logcat.i("onHideCustomView");
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            mFullScreenView.removeView(customView);
            customView = null;
            mFullScreenView.setVisibility(View.GONE);

            customViewCallback.onCustomViewHidden();

            webView.setVisibility(View.VISIBLE);
            ViewKits.setFullScreen(getTheActivity(), false);
            getHandler().postDelayed(() -> requestWebLayout(), 100);
        }

        /**
         * Shows the bar on every update and hides it at 100; the page counts as finished only if
         * the view recorded no load error.
         */
        private void updateProgress(int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            //向ProgressBar设置进度
            progressBar.setProgress(newProgress);
            if (progressBar.getProgress() == 100) {
                progressBar.setVisibility(View.GONE);
                if (!webView.getOriginView().isReceiveError()) {
                    onPageLoadFinished();
                }
            }
        }


        /**
         * Only connection errors on the main page switch to the error state. Below API 23 the main
         * page is recognised by the error URL equalling the current URL, and from 23 on by the
         * request's isForMainFrame. Failed subresources are ignored.
         */
        private void handleReceivedError(WebViewResError webViewResError) {
            //如果加载失败 显示错误信息
            hideLoading();
            progressBar.setVisibility(View.GONE);
            if (webViewResError.isConnectionError()) {
                if (Build.VERSION.SDK_INT < 23) {
                    if (webViewResError.getUrl().equals(webView.getOriginView().getUrl())) {
                        logcat.i("onReceivedError..<M" + webViewResError.getUrl() + "\n" + webView.getOriginView().getUrl());
                        onReloadPage();
                    }
                } else {
                    if (webViewResError.getRequest().isForMainFrame()) {
                        logcat.i("onReceivedError..M.." + webViewResError.getRequest().getUrl() + "\n" + webView.getOriginView().getUrl());
                        onReloadPage();
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress callbacks are moved onto the UI thread before the bar is touched.
            postUI(() -> updateProgress(newProgress));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logcat.i("onPageCommitVisible..");
            // For fxb sessions the bar is left to updateProgress; for other sessions it is hidden
            // here.
            if (!session.isFxb()) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            hideLoading();
        }

        @Override
        public void onReceivedError(@NonNull WebViewResError webViewResError) {
            logcat.i("CommonWebViewFragment", "onReceivedError: " + webViewResError.toString());
            super.onReceivedError(webViewResError);
            // hideLoading runs now and again inside handleReceivedError on the UI thread.
            hideLoading();
            postUI(() -> handleReceivedError(webViewResError));
        }

        /**
         * Puts the host of the fragment's start url in tvMeta, and a non-empty title on the title
         * bar; since onLoadResource stores each resource URL in title, the bar shows the latest
         * one.
         */
        private void updateTitle() {
            //将标题栏改为网页的标题
            tvMeta.setText(Uri.parse(url).getHost());
            if (!TextUtils.isEmpty(title)) {
                actionTitleBar.setTitle(title);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            logcat.i("CommonWebViewFragment", "onReceivedTitle: " + url);
            title = url;
            super.onLoadResource(view, url);
            postUI(() -> updateTitle());

            if (session.isFxb()) {
                webView.setMode(Mode.Start);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            logcat.i("onShowCustomView");

            // The web view is hidden on both paths; if a custom view is already showing, the new
            // one is dismissed at once through its own callback.
            webView.setVisibility(View.INVISIBLE);
            // 如果已有全屏视图，则立即结束本次显示
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Otherwise the window goes full screen, the view is placed in mFullScreenView and its
            // callback is kept for onReset.
            ViewKits.setFullScreen(getTheActivity(), true);

            mFullScreenView.addView(view);
            customView = view;
            customViewCallback = callback;

            mFullScreenView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isFullscreen() {
            if (isEnabled()) {
                actionTitleBar.clickBack();
                return true;
            }

            return false;
        }
    }


    /**
     * Does nothing before the view exists; otherwise the margin is applied in a later pass of the
     * view's message queue.
     */
    public void postTopMargin(int topMargin) {
        if (getView() == null) return;

        getView().post(() -> applyTopMargin(topMargin));
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Resolves the context through ViewComponent for this component; used for status bar
        // height and the app version in the user agent.
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected int bindLayout() {
        // The inflated layout must contain every id that the binding class looks up.
        return R.layout.frag_web_view;
    }

}
