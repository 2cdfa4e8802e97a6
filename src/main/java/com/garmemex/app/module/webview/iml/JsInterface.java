/*
 * Bridges page script in a CommonWebViewFragment's web view to native actions: title bar,
 * navigation, status bar, sharing, payment, login, clipboard and drag-refresh mode. Methods marked
 * @JavascriptInterface are called by the page off the main thread, so most hand their work to
 * postToUi. Many of them, along with the plain public notify and override methods, call back into
 * the page through invokeJS with a named JS function. The shared state is the WebSession, which
 * invokeShowTitle fills; the wrapped dragWebView, used for history and refresh mode; and the
 * single pay dialog.
 */
package com.garmemex.app.module.webview.iml;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.basic.window.WindowStatusHelper;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.webview.DragRefreshWebView;
import com.prilanor.android.ui.custom.webview.WebViewHelper;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.google.gson.Gson;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.dialog.PayChannelSelectDialog;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.webview.entity.Share2WeChatEntity;
import com.garmemex.app.module.webview.entity.ShareInfoEntity;
import com.garmemex.app.module.webview.entity.WebPageEntity;
import com.garmemex.app.module.webview.event.ReLoadEvent;
import com.garmemex.app.module.webview.fragment.CommonWebViewFragment;
import com.garmemex.app.module.webview.helper.WebSession;

import org.greenrobot.eventbus.EventBus;

public class JsInterface
        extends LocalJsInterface<CommonWebViewFragment, CommonWebViewFragment>

        implements
        JsH5Api {

    /**
     * Holds the page entity stored by invokeShowTitle; its isBackable flag decides whether the
     * back button shows.
     */
    public final WebSession session;
    /**
     * Same wrapper as component.webView; its origin view is used for history navigation and the
     * wrapper itself for drag-refresh mode.
     */
    private DragRefreshWebView dragWebView;

    /**
     * Null until the first buyGoods; afterwards it keeps the last dialog so the next request can
     * dismiss it first.
     */
    PayChannelSelectDialog payDialog = null;

    /**
     * The fragment is passed as both the view component and the condition used by login(). The
     * WebViewJsProxy built here is not kept in a field.
     */
    public JsInterface(@NonNull CommonWebViewFragment component, WebSession config) {
        super(component, component, component.webView.getOriginView());
        this.session = config;
        new WebViewJsProxy(this);
        dragWebView = component.webView;
    }

    @JavascriptInterface
    public void invokeShowTitle(final String args) {
        logToConsole("invokeShowTitle: " + args);
        postToUi(new Runnable() {
            @Override
            public void run() {
                // An unparsable or empty result leaves the session and title bar unchanged.
                WebPageEntity entity = JSON.parseObject(args, WebPageEntity.class);
                if (entity == null) return;
                session.put(entity);
                logToConsole("invokeShowTitle: webRef.get().getUrl()" + webViewRef.get().getUrl());
                logToConsole("invokeShowTitle: config.isBackable()" + session.isBackable());
                // The back button is hidden only when the session is not backable and the URL
                // contains "shop_intro" or has an empty route. For example, a non-backable session
                // on a shop_intro page hides it, while a backable session always shows it.
                if (!session.isBackable() && (webViewRef.get().getUrl().contains("shop_intro") || WebViewHelper.isRouteEmpty(webViewRef.get().getUrl()))) {
                    logToConsole("invokeShowTitle:hideBack");
                    //隐藏返回按钮
                    componentRef.get().actionTitleBar.hideLeftContainer();
                } else {
                    logToConsole("invokeShowTitle:showBack");
                    //显示返回按钮
                    componentRef.get().actionTitleBar.showLeftContainer();
                }
                // The title is set in both branches, after the back button state.
                componentRef.get().actionTitleBar.setTitle(entity.getTitle());
            }
        });
    }

    @Override
    public void showMessage(String args) {

    }

    @JavascriptInterface
    public void buyGoods(String args) {
        // Runs on the UI thread because the dialog is built there; invokeOrderPay reaches this
        // through an extra post.
        postToUi(() -> showPayDialog(args));
    }

    /**
     * The JsH5Api overrides in this group do no native work. Each passes args unchanged to the
     * page function named in its JSMethod.
     */
    @Override
    public void openVideoPicker(String args) {
        invokeJS(new WebViewJsInterface.JSMethod("clickNavCustomButtonCallback", args));
    }

    public void notifyPayCallback(String args) {
        invokeJS(new WebViewJsInterface.JSMethod("paycallback", args));
    }

    public void notifyOrderPayCallback(boolean success) {
        // The page receives 1 for success and 0 for failure.
        invokeJS(new WebViewJsInterface.JSMethod("orderPayCallback", success ? 1 : 0));
    }

    @Override
    public void openNativePage(String args) {
        invokeJS(new WebViewJsInterface.JSMethod("getPickedDateCallback", args));
    }

    @Override
    public void closeWindow(String args) {
        invokeJS(new WebViewJsInterface.JSMethod("getPickedRegionCallback", args));
    }

    @Override
    public void shareContent(String args) {
        invokeJS(new WebViewJsInterface.JSMethod("getQrcodeCallback", args));
    }

    @Override
    public void openImagePicker(String args) {
        invokeJS(new WebViewJsInterface.JSMethod("screenShotCallback", args));
    }

    @Override
    public void invokeWithType(String imgType, int requestCode) {
        // A null or empty image type sends nothing to the page.
        if (!TextUtils.isEmpty(imgType)) {
            invokeJS(new WebViewJsInterface.JSMethod("getPickedImageCallback", imgType, requestCode));
        }
    }

    //朋友圈：timeline 好友：friend
    @JavascriptInterface
    public void invokeShareLinkToWx(final String actionJson) {
        // shareLinkToWechat checks that the Wechat app is installed before parsing the JSON.
        postToUi(() -> shareLinkToWechat(actionJson));
    }

    @JavascriptInterface
    public void invokeShare(final String actionJson) {
        logToConsole("invoke invokeShare() args: ", actionJson);
        postToUi(() -> shareToPlatform(actionJson));
    }

    @JavascriptInterface
    public void invokeOrderPay(final String orderJson) {
        logToConsole("invokeOrderPay: " + orderJson);
        // The network check runs on the bridge thread before any posting. When offline, only a
        // toast is shown and no dialog opens.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            logToConsole("invokeOrderPay...noNetwork");
            showToastRes(R.string.prompt_network_unavailable);
            return;
        }
        postToUi(new Runnable() {
            @Override
            public void run() {
                buyGoods(orderJson);
            }
        });

    }

    @JavascriptInterface
    public void invokeAnalysisEvent(final String event) {
        logToConsole("invoke invokeAnalysisEvent() args: ", event);
        // Sent straight from the bridge thread, with no UI hop.
        AnalysisProxyUtils.postSimpleEvent(event);
    }

    @JavascriptInterface
    public void invokeLogin() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                login();
            }
        });
    }

    @JavascriptInterface
    public void hiddenNavigationBar() {
        postToUi(() -> hideNavBar());
    }

    @JavascriptInterface
    public void showNavigationBar() {
        postToUi(() -> showNavBar());
    }

    @JavascriptInterface
    public void webviewGoback() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Page history is used first. With none left, MainFrameActivity gets a normal back
                // press and any other host activity is finished.
                if (dragWebView.getOriginView().canGoBack()) {
                    dragWebView.getOriginView().goBack();
                } else {
                    if (componentRef.get().getTheActivity() instanceof MainFrameActivity) {
                        componentRef.get().getTheActivity().onBackPressed();
                    } else {
                        componentRef.get().getTheActivity().finish();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void webviewGoforward() {
        postToUi(() -> goForward());
    }

    @JavascriptInterface
    public void invokeUpdateInfo() {
        // The page callback is queued before ReLoadEvent is posted on the default EventBus for
        // other subscribers to reload.
        invokeJS(new WebViewJsInterface.JSMethod("updateInfoCallback"));
        EventBus.getDefault().post(new ReLoadEvent());
    }

    @JavascriptInterface
    public void invokeStatusBar(String height) {
        postToUi(() -> setStatusBar(height));
    }

    @JavascriptInterface
    public int invokeStatusBarHeight() {
        // Returned synchronously to the page as a number, without posting.
        return UiState.getStatusBarHeight();
    }

    @JavascriptInterface
    public void invokeStatusBarStyle(final String style) {
        postToUi(() -> setStatusBarStyle(style));
    }

    // "0" disables the drag refresh, anything else re-enables it
    @JavascriptInterface
    public void invokeInterpectMotionEvent(final String a) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (a.equals("0")) {
                    dragWebView.setMode(Mode.Disable);
                } else {
                    dragWebView.setMode(Mode.Start);
                }
            }
        });
    }

    @JavascriptInterface
    public void invokeInterpectMotionEvent() {
        // The no-argument form always disables drag refresh.
        invokeInterpectMotionEvent("0");
    }

    private void showPayDialog(String args) {
        OrderInfoEntity entity = JSON.parseObject(args, OrderInfoEntity.class);
        // Dismissing the previous dialog keeps at most one pay dialog on screen when the page
        // requests payment twice.
        if (payDialog != null) {
            payDialog.dismissSafely();
        }
        payDialog = new PayChannelSelectDialog(componentRef.get().getTheActivity(), entity, componentRef.get());
        payDialog.performShow();
    }

    private void hideNavBar() {
        componentRef.get().hideTitleBar();
    }

    private void shareToPlatform(String shareTo) {
        CommonWebViewFragment fragment = componentRef.get();
        Gson gson = new Gson();
        ShareInfoEntity shareInfoEntity = gson.fromJson(shareTo, ShareInfoEntity.class);
        if (shareInfoEntity == null) return;

        com.selnelio.tools.share.Platform platform = null;
        // Maps the page's platform key to a share Platform. Any other key leaves platform null,
        // and the method returns.
        switch (shareInfoEntity.platform) {
            case "wechat":
                platform = com.selnelio.tools.share.Platform.Wechat;
                break;
            case "moment":
                platform = com.selnelio.tools.share.Platform.WechatCircle;
                break;
            case "qq":
                platform = com.selnelio.tools.share.Platform.QQ;
                break;
            case "qzone":
                platform = com.selnelio.tools.share.Platform.QZone;
                break;
            case "weibo":
                platform = com.selnelio.tools.share.Platform.Sina;
                break;
        }
        if (null == platform) return;

        // Both Wechat targets require the Wechat app, and QQ and QZone both require the QQ app. A
        // missing app shows its toast and stops the share.
        if (platform == com.selnelio.tools.share.Platform.Wechat
                || platform == com.selnelio.tools.share.Platform.WechatCircle) {
            if (!InstallUtils.isInstalled(getComponent().getTheActivity(), com.selnelio.tools.share.Platform.Wechat)) {
                WebViewJsInterface.showToast(getComponent().getString(R.string.no_install_wechat));
                return;
            }
        } else if (platform == com.selnelio.tools.share.Platform.QQ
                || platform == com.selnelio.tools.share.Platform.QZone) {
            if (!InstallUtils.isInstalled(getComponent().getTheActivity(), com.selnelio.tools.share.Platform.QQ)) {
                WebViewJsInterface.showToast(getComponent().getString(R.string.no_install_qq));
                return;
            }
        } else if (platform == com.selnelio.tools.share.Platform.Sina) {
            if (!InstallUtils.isInstalled(getComponent().getTheActivity(), com.selnelio.tools.share.Platform.Sina)) {
                WebViewJsInterface.showToast(getComponent().getString(R.string.no_install_sina));
                return;
            }
        }
        // Built as an image-and-text card from the page's title, text, URL and image URL.
        ShareEntity shareEntity = ShareEntity.createImageTextCard(shareInfoEntity.shareTitle, shareInfoEntity.shareText, shareInfoEntity.shareUrl, shareInfoEntity.shareImageUrl);
        LocalJsInterface.ShareListener listener = new ShareListener() {
            @Override
            public void onStart(com.selnelio.tools.share.Platform platform, int i) {
                logger.debug("JsInterface", "onShareComplete");
                // The success toast is skipped for the two Wechat platforms; every other platform
                // shows it from onStart.
                if (platform != com.selnelio.tools.share.Platform.Wechat && platform != com.selnelio.tools.share.Platform.WechatCircle) {
                    showToast("分享成功");
                }
            }

            @Override
            public void onError(com.selnelio.tools.share.Platform platform, int i, Throwable throwable) {
                logger.debug("JsInterface", "onShareError");
            }

            @Override
            public void onCancel(com.selnelio.tools.share.Platform platform, int i) {
                logger.debug("JsInterface", "onShareCancel");
            }
        };
        SocialKits.share(fragment.getTheActivity(), shareEntity, platform, listener);
    }

    private void shareLinkToWechat(String json) {
        if (!InstallUtils.isInstalled(getComponent().getTheActivity(), com.selnelio.tools.share.Platform.Wechat)) {
            WebViewJsInterface.showToast(getComponent().getString(R.string.no_install_wechat));
            return;
        }

        CommonWebViewFragment fragment = componentRef.get();
        Share2WeChatEntity entity = new Gson().fromJson(json, Share2WeChatEntity.class);
        // A missing or empty action stops here, before any share entity is built.
        if (entity == null || entity.action == null || TextUtils.isEmpty(entity.action)) return;

        ShareEntity shareEntity = ShareEntity.createLink(entity.shareTitle, entity.shareDesc, entity.shareUrl, entity.shareImageUrl, entity.shareUrl);

        // Only "friend" and "timeline" are accepted; any other action returns without sharing.
        if (!(entity.action.equals("friend") || entity.action.equals("timeline"))) return;
        LocalJsInterface.ShareListener listener = new ShareListener() {

            @Override
            public void onStart(com.selnelio.tools.share.Platform platform, int i) {
                logger.debug("JsInterface", "onShareComplete");
                showToast("分享成功");
            }

            @Override
            public void onError(com.selnelio.tools.share.Platform platform, int i, Throwable throwable) {
                logger.debug("JsInterface", "onShareError");
            }

            @Override
            public void onCancel(com.selnelio.tools.share.Platform platform, int i) {
                logger.debug("JsInterface", "onShareCancel");
            }
        };
        // "friend" shares to Platform.Wechat. "timeline" shares to WechatCircle after its title is
        // replaced by the description.
        if (entity.action.equals("friend")) {
            SocialKits.share(fragment.getTheActivity(), shareEntity, com.selnelio.tools.share.Platform.Wechat, listener);
        } else {
            shareEntity.title = entity.shareDesc;
            SocialKits.share(fragment.getTheActivity(), shareEntity, com.selnelio.tools.share.Platform.WechatCircle, listener);
        }
    }

    private void setStatusBar(String top) {
        componentRef.get().setTopMargin(top);
    }

    private void setStatusBarStyle(String colorStatusBar) {
        // "1" and "0" select the two style variants by the first boolean; any other value leaves
        // the status bar as it is.
        if ("1".equals(colorStatusBar)) {
            WindowStatusHelper.applyStatusBarStyle(componentRef.get().getTheActivity(), true, true);
        } else if ("0".equals(colorStatusBar)) {
            WindowStatusHelper.applyStatusBarStyle(componentRef.get().getTheActivity(), false, true);
        }

    }

    private void showNavBar() {
        componentRef.get().showTitleBar();
    }

    private void goForward() {
        dragWebView.getOriginView().goForward();
    }

    private void copyText(String content) {
        ClipboardUtils.copyText(context, content);
    }

    @JavascriptInterface
    public void appCopyStr(String s) {
        logToConsole("invoke appCopyStr(); args: ", s);
        // Posted to the UI thread before touching the clipboard.
        postToUi(() -> copyText(s));
    }

    @JavascriptInterface
    public void appOpenWeixin() {
        logToConsole("invoke appOpenWeixin()");
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Opens the Wechat app only if it is installed; otherwise a toast is shown.
                if (InstallUtils.isInstalled(context, Platform.Wechat)) {
                    SysSettingUtils.openApp(context, Platform.Wechat);
                } else
                    showToastRes(R.string.wx_avilible);
            }
        });
    }

    @JavascriptInterface
    public String invokeGetSessionToken() {
        // Delegates to getSessionToken, so the page gets the user id or the literal string "null".
        return getSessionToken();
    }

}
