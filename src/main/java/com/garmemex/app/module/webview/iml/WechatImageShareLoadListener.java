/*
 * Handles the result of loading an image for a WeChat share. It writes the bitmap as a JPEG into
 * the temp directory, points the share entity at that file, and shares it either to a chat or to
 * the moments feed. The loading dialog is dismissed on every path, failures included.
 */
package com.garmemex.app.module.webview.iml;

import android.graphics.Bitmap;
import android.util.Log;

import com.prilanor.android.app.common.dialog.LoadingDialog;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.LocalStorageManager;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.module.webview.fragment.CommonWebViewFragment;

import java.io.File;

class WechatImageShareLoadListener
        implements ListenerUtils.ImageLoadListener<Bitmap> {
    final ShareEntity shareEntity;
    final LoadingDialog loadingDialog;
    final String shareTo;
    final CommonWebViewFragment fragment;
    final ShareListener listener;

    WechatImageShareLoadListener(JsInterface jsInterface, ShareEntity entity, LoadingDialog dialog, String shareTo, CommonWebViewFragment fragment, ShareListener listener) {
        this.shareEntity = entity;
        this.loadingDialog = dialog;
        this.shareTo = shareTo;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onFail() {
        loadingDialog.dismissSafely();
    }

    @Override
    public void complete(Bitmap bitmap) {
        // A missing or recycled bitmap cannot be compressed, so it is reported as a network
        // problem.
        if ((bitmap == null) || (bitmap.isRecycled())) {
            loadingDialog.dismissSafely();
            WebViewJsInterface.showToastRes(R.string.prompt_network_unavailable);
            return;
        }
        // The file is named by the current time in milliseconds with no extension, for example the
        // temp directory plus "/1700000000000".
        String imagePath = LocalStorageManager.getTempDir().getAbsolutePath() + File.separator + System.currentTimeMillis();
        if (BitmapUtil.saveBitmap(imagePath, bitmap, Bitmap.CompressFormat.JPEG)) {
            shareEntity.imageUri = imagePath;
            Log.e("JsInterface", "complete: dst=" + imagePath);
            loadingDialog.dismissSafely();
            // shareTo must be non-null. Only the exact value "friend" goes to a chat and keeps the
            // text and link, and any other value goes to the moments feed with both blanked.
            if (shareTo.equals("friend")) {
                SocialKits.share(fragment.getTheActivity(), shareEntity, Platform.Wechat, listener);
                return;
            }
            shareEntity.content = "";
            shareEntity.shareLink = "";
            SocialKits.share(fragment.getTheActivity(), shareEntity, Platform.WechatCircle, listener);
            return;
        }
        // When saving fails, no toast is shown and no share starts.
        Log.e("JsInterface", "complete: decodeImgFromUrl 保存失败");
        loadingDialog.dismissSafely();
    }
}
