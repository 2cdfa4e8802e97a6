/*
 * Callbacks for each stage of one share attempt, each given the platform and an integer share
 * type.
 */
package com.selnelio.tools.share;

public interface ShareListener {
    void onStart(Platform platform,int share_type);
    void onComplete(Platform platform,int share_type);
    void onError(Platform platform,int share_type,Throwable throwable);
    void onCancel(Platform platform,int share_type);
}
