// Stand-in for the Aliyun SLS log SDK, which is not rebuilt here: posted log groups are accepted and dropped.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    public enum NetworkPolicy {WWAN_OR_WIFI, WIFI_ONLY}

    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
    }

    public void setCachable(Boolean cachable) {
    }

    public void setConnectType(NetworkPolicy connectType) {
    }
}
