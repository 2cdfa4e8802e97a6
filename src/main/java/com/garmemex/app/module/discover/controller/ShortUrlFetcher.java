/*
 * Requests a short link for a source URL, fills it into a format string and copies the result to
 * the clipboard. It then tells the user, either with a save-tips dialog carrying custom text or
 * with a "copied" toast. The constructor fixes the activity, URL and format, setDialogOptions
 * picks the notice, and fetch starts the request.
 */
package com.garmemex.app.module.discover.controller;

import android.support.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.basic.base.ApplicationBase;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.selnelio.tools.ClipboardUtils;
import com.garmemex.app.R;
import com.garmemex.app.core.http.FeedHttpClient;
import com.garmemex.app.module.discover.entity.ShortUrlEntity;
import com.garmemex.app.module.discover.widget.TimelineSaveSucDialog;

/**
 * Desc:获取短链分享控制器
 */
public class ShortUrlFetcher {

    String sourceUrl;
    String urlFormat;
    ActivityBase activity;

    /**
     * Read when the response arrives, so setDialogOptions must be called before then; without that
     * call it is false and the toast is shown.
     */
    boolean showSuccessDialog;
    String  dialogText;

    public ShortUrlFetcher(ActivityBase activity, String source, String urlFormat) {
        this.activity = activity;
        this.sourceUrl = source;
        this.urlFormat = urlFormat;
    }

    public ShortUrlFetcher setDialogOptions(boolean success, String dialogText) {
        this.showSuccessDialog = success;
        this.dialogText = dialogText;
        return this;
    }

    public void fetch() {
        FeedHttpClient httpClient = new FeedHttpClient(activity, null);
        httpClient.fetchShortUrl(sourceUrl, new HttpClientBase.PojoCallback<ShortUrlEntity>(activity) {
            @Override
            public boolean onError(ClientError clientError) {
                Logcat.forTag("ShortUrlFetcher").debug("onFail..", new String[0]);
                // Only adds a log line; whatever the base callback returns and shows for the error
                // is kept.
                return super.onError(clientError);
            }

            @Override
            public void onSuccess(@NonNull ShortUrlEntity shortUrlEntity) {
                Logcat.forTag("ShortUrlFetcher").debug("onSuccess.." + shortUrlEntity.url, new String[0]);
                ClipboardUtils.copy(activity, CheckFormatHelper.format(urlFormat, shortUrlEntity.url));
                if (showSuccessDialog) {
                    TimelineSaveSucDialog dialog = new TimelineSaveSucDialog(activity);
                    dialog.showSaveTips(dialogText);
                } else {
                    ApplicationBase.showToast(R.string.copy_succeed);
                }
            }
        });
    }
}
