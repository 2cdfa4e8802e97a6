/*
 * Connects a WebView file request to a photo picker and back. choose stores the callback and
 * starts the picker. The Activity result reaches the subclass's handleResult through the callback
 * registered with the container. The object's hash code serves as the request code, so each
 * instance reacts only to its own pick.
 */
package com.prilanor.android.ui.custom.webview;

import android.content.Intent;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.media.PhotoPicker;

import java.lang.ref.WeakReference;

abstract class FileChooser<UriType, Params> extends ComponentCallback {

    protected PhotoPicker photoPicker;

    protected ValueCallback<UriType> callback4;
    protected Params params;

    FileChooser(@NonNull ViewComponent container, @NonNull WebViewWrapper webViewWrapper) {
        super(container);
        new WeakReference<>(webViewWrapper);
        photoPicker = new PhotoPicker(container.getTheActivity());
        container.addCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode, data);
    }

    abstract void handleResult(int requestCode, int resultCode, Intent data);


    void choose(ValueCallback<UriType> valueCallback, Params params) {
        callback4 = valueCallback;
        this.params = params;
        try {
            photoPicker.pickImage(this.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
            // Answers with null on failure so the caller still gets a reply, then clears the
            // callback so no later result reaches it.
            if (callback4 != null) {
                callback4.onReceiveValue(null);
                callback4 = null;
            }
        }
    }
}
