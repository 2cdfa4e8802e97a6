package com.prilanor.android.compress.zip;

/**
 * The framework's form of {@link com.selnelio.tools.compress.ZipCallback}: the end of an unzip
 * arrives in onResult.
 */
public abstract class ZipCallback extends com.selnelio.tools.compress.ZipCallback {

    @Override
    public final void onFinish(String targetPath, boolean success, String message) {
        onResult(targetPath, success, message);
    }

    public abstract void onResult(String targetPath, boolean success, String message);
}
