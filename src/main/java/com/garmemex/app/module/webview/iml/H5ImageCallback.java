/*
 * Forwards the result of an asynchronous file read to the proxy's H5 image reply, sending the read
 * text on success and null otherwise.
 */
package com.garmemex.app.module.webview.iml;

import com.selnelio.tools.FileUtils;

class H5ImageCallback implements FileUtils.FileCallback {

    final WebViewJsProxy proxy;

    H5ImageCallback(WebViewJsProxy proxy, String dataUri) {
        this.proxy = proxy;
    }

    @Override
    public void onResult(String original, boolean success) {
        if (success) proxy.sendImageBase64ToH5("" + original);
        else proxy.sendImageBase64ToH5(null);
    }
}
