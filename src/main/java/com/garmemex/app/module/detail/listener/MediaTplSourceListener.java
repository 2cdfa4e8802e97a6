/*
 * Callback contract for a template media download, reporting start, pause, error, float progress,
 * the finished cache file path, and cache state changes with a message.
 */
package com.garmemex.app.module.detail.listener;

import androidx.annotation.NonNull;

import com.selnelio.tools.http.multipart.download.CacheState;
import com.garmemex.app.basic.listener.BaseCenterListener;

public interface MediaTplSourceListener extends BaseCenterListener {
    void onDownloadStart();

    void onDownloadPause();

    void onDownloadError();

    void onDownloadProgress(float progress);

    void onDownloadFinished(String cacheFile);

    void onDownloadStateChanged(@NonNull CacheState state, String msg);

}
