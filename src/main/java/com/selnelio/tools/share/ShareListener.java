package com.selnelio.tools.share;

/**
 * Each callback gets the platform and an integer share type. onError also carries the cause.
 */
public interface ShareListener {
    void onStart3(Platform platform,int share_type);
    void onComplete2(Platform platform,int share_type);
    void onError7(Platform platform,int share_type,Throwable throwable);
    void onCancel3(Platform platform,int share_type);
}
