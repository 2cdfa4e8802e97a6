/*
 * Result handling for the single-Uri file callback, with a String as the stored parameter.
 */
package com.prilanor.android.ui.custom.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;

final class FileChooserOlder extends FileChooser<Uri, String> {

    FileChooserOlder(@NonNull ViewComponent container, @NonNull WebViewWrapper webViewWrapper) {
        super(container, webViewWrapper);
    }

    @Override
    void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.hashCode()) { //响应WebView的文件选择，要求和浏览器保持一致，按用户数选择返回资源
            if (callback4 == null) return;
            // Cancel, failure or missing data all yield null.
            final Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            if (result != null) {
                callback4.onReceiveValue(result);
            } else if (callback4 != null) {
                callback4.onReceiveValue(null);
            }
            // Cleared so each pick answers the callback once; any later matching result stops at
            // the early return.
            callback4 = null;
        }
    }
}
