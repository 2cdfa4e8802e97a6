/*
 * Handles one image pick for the proxy. The base onPicked clears the proxy's pending pick callback
 * first. A non-null result is then either cropped and sent on as a picked file (mode 0) or passed
 * to the selected-image path (any other mode). A null result sends nothing.
 */
package com.garmemex.app.module.webview.iml;

import android.net.Uri;

class ImagePickCallback extends WebViewJsProxy.PickCallback {

    final WebViewJsProxy proxy;
    final int mode;

    ImagePickCallback(WebViewJsProxy proxy, int mode) {
        proxy.super();
        this.proxy = proxy;
        this.mode = mode;
    }

    @Override
    void onPicked(Uri uri) {
        super.onPicked(uri);
        if (uri != null) {
            if (mode == 0) {
                proxy.cropImage(uri, proxy.new CropCallback() {
                    @Override
                    void onCropped(Uri uri) {
                        super.onCropped(uri);
                        proxy.handlePickedFile(uri);
                    }
                });
            } else {
                proxy.handleSelectedUri(uri);
            }
        }
    }
}
