/*
 * Result handling for the Uri-array file callback, with WebChromeClient.FileChooserParams as the
 * stored parameters.
 */
package com.prilanor.android.ui.custom.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;

final class FileChooser5X extends FileChooser<Uri[], WebChromeClient.FileChooserParams> {

    FileChooser5X(@NonNull ViewComponent container, @NonNull WebViewWrapper webViewWrapper) {
        super(container, webViewWrapper);
    }

    @Override
    void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.hashCode()) { //响应WebView的文件选择，要求和浏览器保持一致，按用户数选择返回资源
            if (callback4 == null) return;
            // Only RESULT_OK with data yields a Uri, and only data.getData() is read, so the reply
            // holds at most one Uri.
            final Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            if (result != null) {
                callback4.onReceiveValue(new Uri[]{result});
            } else if (callback4 != null) {
                // A cancel or an empty result answers with an empty array rather than null.
                callback4.onReceiveValue(new Uri[0]);
            }
            // Cleared so a later result with the same request code is ignored.
            callback4 = null;
        }
    }
}
