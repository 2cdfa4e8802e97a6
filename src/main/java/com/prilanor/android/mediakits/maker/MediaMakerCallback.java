/*
 * Receives status codes with progress and output path, and errors.
 */
package com.prilanor.android.mediakits.maker;

public interface MediaMakerCallback {

    void onStatus(int what, float progress, String outputFile);

    void onError(Throwable e);
}
