/*
 * Shares an image already on disk to WeChat when run. It dismisses the loading dialog, wraps the
 * path in an image share entity, and sends it to a chat or to the moments feed.
 */
package com.garmemex.app.module.webview.iml;

import com.prilanor.android.app.common.dialog.LoadingDialog;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.module.webview.fragment.CommonWebViewFragment;

class WechatImageShareTask
        implements Runnable {
    final LoadingDialog loadingDialog;
    final String imagePath;
    final String shareTo;
    final CommonWebViewFragment fragment;
    final ShareListener listener;

    WechatImageShareTask(JsInterface jsInterface, LoadingDialog dialog, String imagePath, String shareTo, CommonWebViewFragment fragment, ShareListener listener) {
        this.loadingDialog = dialog;
        this.imagePath = imagePath;
        this.shareTo = shareTo;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void run() {
        loadingDialog.dismissSafely();
        // Text and link are blanked on both branches, so only the image is sent.
        ShareEntity shareEntity = ShareEntity.createImage(imagePath);
        // Only "friend" selects a chat, and any other value goes to the moments feed. A null
        // shareTo throws here after the dialog is already gone.
        if (shareTo.equals("friend")) {
            shareEntity.content = "";
            shareEntity.shareLink = "";
            SocialKits.share(fragment.getTheActivity(), shareEntity, Platform.Wechat, listener);
            return;
        }
        shareEntity.content = "";
        shareEntity.shareLink = "";
        SocialKits.share(fragment.getTheActivity(), shareEntity, Platform.WechatCircle, listener);
    }
}
