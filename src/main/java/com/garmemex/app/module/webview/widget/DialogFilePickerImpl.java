/*
 * Adapts the picker to WebChromeClient's file chooser callback, which takes an array of Uri: a
 * picked uri becomes a one-element array and null becomes an empty array.
 */
package com.garmemex.app.module.webview.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;

public class DialogFilePickerImpl extends DialogFilePicker<Uri[], WebChromeClient.FileChooserParams> {

    public DialogFilePickerImpl(ViewComponent component, boolean cropEnabled, @NonNull ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        super(component, cropEnabled, callback, params);
    }

    @Override
    public void deliverResult(@NonNull ValueCallback<Uri[]> callback, Uri uri) {
        // finishWithUri passes only non-null uris here, so the empty-array branch covers direct
        // callers.
        if (uri != null) {
            callback.onReceiveValue(new Uri[]{uri});
        } else {
            callback.onReceiveValue(new Uri[0]);
        }
    }
}
