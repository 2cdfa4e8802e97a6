/*
 * After a file read completes, tries to cut a QR code region out of the original image and send it
 * to the page as base64. When no QR region file is produced, the full image goes to the cropper
 * and the cropped result is encoded instead. A failed read sends a null result.
 */
package com.garmemex.app.module.webview.iml;

import android.net.Uri;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.tools.common.helper.SuperFileProviderHelpler;
import com.selnelio.tools.FileUtils;

import java.io.File;

class QrCodeFileCallback implements FileUtils.FileCallback {
    final WebViewJsProxy proxy;

    QrCodeFileCallback(WebViewJsProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onResult(String original, boolean success) {
        if (success) {
            String qrPath = proxy.cropQrCode(original);
            // cropQrCode returns an empty string on any failure, so this existence check is what
            // chooses the crop fallback.
            if (FileUtils.fileExists(qrPath)) {
                proxy.encodeUriToBase64(SuperFileProviderHelpler
                        .getUri(ApplicationBase.getInstance(), new File(qrPath)));
            } else {
                proxy.cropImage(SuperFileProviderHelpler
                        .getUri(ApplicationBase.getInstance(), new File(original)), proxy.new CropCallback() {
                    @Override
                    void onCropped(Uri uri) {
                        super.onCropped(uri);
                        proxy.encodeUriToBase64(uri);
                    }
                });
            }
        } else {
            proxy.encodeUriToBase64(null);
        }
    }
}
