/*
 * Runnable that decodes the Base64 data into the shared temp file and hands callback the path,
 * with success when that path is non-empty.
 */
package com.selnelio.tools;

import android.text.TextUtils;

class DecodeTask implements Runnable {
    final String data;
    final FileUtils.FileCallback callback;

    DecodeTask(String data, FileUtils.FileCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        String file = FileUtils.decodeBase64ToFile(data);
        callback.onResult(file, !TextUtils.isEmpty(file));
    }
}
