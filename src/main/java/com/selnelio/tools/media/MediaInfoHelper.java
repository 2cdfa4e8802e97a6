/*
 * Closes a MediaMetadataRetriever so that neither a null argument nor a failure in release reaches
 * the caller.
 */
package com.selnelio.tools.media;

import android.media.MediaMetadataRetriever;

public class MediaInfoHelper {

    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (Exception e) {
            // 释放失败时忽略
        }
    }
}
