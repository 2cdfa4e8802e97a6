/*
 * Receives archive progress and the result; subclasses must implement onFinish, onProgress is
 * optional.
 */
package com.selnelio.tools.compress;

import androidx.annotation.NonNull;

public abstract class ZipCallback {
    public void onProgress(@NonNull String filePath, float progress) {
    }

    public abstract void onFinish(String targetPath, boolean success, String message);
}
