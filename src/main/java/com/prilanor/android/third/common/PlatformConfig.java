/*
 * Mutable holder for third-party platform settings: app id, key and secret, a URL, provider tags,
 * an app-store kind and a nested push config. Each setter simply replaces its field. The string
 * fields start empty rather than null, while providerTags and the push config stay null until set.
 */
package com.prilanor.android.third.common;

public class PlatformConfig extends Config {
    private String appId = "";
    private String appKey = "";
    private String appSecret = "";
    private String[] providerTags;
    private String url = "";
    private UMPushThirdConfig mUMPushThirdConfig = null;
    private AppStoreType appStore = AppStoreType.unspecified;

    public PlatformConfig() {
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public enum AppStoreType {
        unspecified, googleplay, amazon, other
    }

    public AppStoreType getAppStore() {
        return this.appStore;
    }

    @Override
    public String[] getProviderTags() {
        // Returns the stored array itself, or null if setProviderTags was never called.
        return this.providerTags;
    }

    public UMPushThirdConfig getUMPushThirdConfig() {
        return this.mUMPushThirdConfig;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    /**
     * Because this is varargs, a call with no arguments stores an empty array, and a passed array
     * is stored by reference.
     */
    public void setProviderTags(String... providerTags) {
        this.providerTags = providerTags;
    }

    public void setUMPushThirdConfig(UMPushThirdConfig UMPushThirdConfig) {
        this.mUMPushThirdConfig = UMPushThirdConfig;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing PlatformConfig.
     */
    public class UMPushThirdConfig {
    }
}
