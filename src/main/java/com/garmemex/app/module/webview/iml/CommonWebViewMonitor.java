/*
 * Handles WebView events for a screen given as a ViewComponent, sending links, downloads and file
 * pickers to the right place. The constructor registers a result callback on the component;
 * openVideoPicker stores the WebView's ValueCallback and starts a gallery pick with request code
 * 5, and that callback later returns the picked URI, or null when the result is not OK. Non-video
 * file requests go to DialogFilePickerImpl instead. Subclasses supply onReloadPage, which runs on
 * the UI thread when about:blank is requested.
 */
package com.garmemex.app.module.webview.iml;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.StringRes;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.custom.webview.WebViewMonitor;
import com.garmemex.app.R;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.module.webview.widget.DialogFilePickerImpl;

public abstract class CommonWebViewMonitor extends WebViewMonitor {
    /**
     * Pending WebView callback between openVideoPicker and the activity result; only the video
     * path sets it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    Logcat logger = Logcat.forClass(CommonWebViewMonitor.class);
    private ViewComponent viewComponent;

    public Activity activity;

    public CommonWebViewMonitor(ViewComponent viewComponent) {
        this.viewComponent = viewComponent;
        viewComponent.addCallback(new ComponentCallback() {
                                      @Override
                                      public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                          super.onActivityResult(requestCode, resultCode, data);
                                          // On an OK result for request code 5 the WebView gets a
                                          // one-element array holding the returned URI.
                                          if (Activity.RESULT_OK == resultCode) {
                                              switch (requestCode) {
                                                  //相册
                                                  case 5:
                                                      if (filePathCallback != null) {
                                                          filePathCallback.onReceiveValue(new Uri[]{data.getData()});
                                                      }
                                                      break;
                                              }
                                          } else if (requestCode == 5 && filePathCallback != null) {
                                              filePathCallback.onReceiveValue(null);
                                              filePathCallback = null;
                                          }
                                      }
                                  }
        );
        // Captured once here; later downloads and link launches start activities from this
        // instance.
        this.activity = viewComponent.getTheActivity();
    }

    protected abstract void onReloadPage();

    private void reloadPage() {
        onReloadPage();
    }

    /**
     * Does nothing when no component is set.
     */
    private void showToastById(@StringRes int stringID) {
        if (null != viewComponent) {
            viewComponent.showToast(viewComponent.getAppString(stringID));
        }
    }

    /**
     * Hands the download URL to whatever app handles ACTION_VIEW; if startActivity throws, for
     * example when no app matches, a toast is shown instead.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        super.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            showToastById(R.string.webview_erro_nowebviewapp);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        logger.error("onPageStarted..");
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean video = false;
        String[] types = fileChooserParams.getAcceptTypes();
        for (String type : types) {
            if (type.startsWith("video/")) {
                video = true;
                break;
            }
        }
        if (video) {
            openVideoPicker(filePathCallback);
        } else {
            new DialogFilePickerImpl(viewComponent, false, filePathCallback, fileChooserParams).performShow();
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        logger.i("CommonWebViewMonitor", "shouldOverrideUrlLoading=" + url);
        if (url.startsWith("newtab:")) {
            try {
                String url_ = url.substring(7);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url_));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToastById(R.string.webview_erro_nowebviewapp);
            }
        } else if (url.equals("about:blank")) {
            // Posted to the UI thread rather than called inline, so the reload runs after this
            // callback returns.
            viewComponent.postUI(this::reloadPage);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            // Because true is returned, this explicit loadUrl is what keeps http and https pages
            // inside the same WebView.
            view.loadUrl(url);
        } else {
            // Any other scheme goes to the app's scheme router.
            AppSchemeRouter.forwardUrl(activity, url);
        }
        return true;
    }

    public void openVideoPicker(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        // Request code 5 must match the case in the constructor's result callback, or the picked
        // video never reaches the WebView.
        Navigation.startIntent(viewComponent, intent, 5, null);
    }
}
