/*
 * Adapts the picker to a callback that takes a single Uri, with a String as its parameters.
 */
package com.garmemex.app.module.webview.widget;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;

public class DialogFilePickerOlder extends DialogFilePicker<Uri, String> {

    public DialogFilePickerOlder(ViewComponent component, boolean cropEnabled, @NonNull ValueCallback<Uri> callback, String params) {
        super(component, cropEnabled, callback, params);
    }

    @Override
    public void deliverResult(@NonNull ValueCallback<Uri> callback, Uri uri) {
        // The uri is passed through unchanged.
        callback.onReceiveValue(uri);
    }
}
