package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.KeyValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.Interceptor;

/**
 * Settings of one request: timeouts, redirects, retries, OkHttp interceptors, SSL, the disk cache
 * and the user agent. Two configs with equal connection settings share one OkHttpClient.
 */
public final class HttpConfig implements Cloneable {

    private long connectTimeout = 15 * 1000;
    private long readTimeout = 30 * 1000;
    private boolean followRedirects = true;
    private boolean retryOnFailure = true;
    private int maxRetries = 1;
    private List<Interceptor> interceptors = new ArrayList<>();
    private List<Interceptor> networkInterceptors = new ArrayList<>();
    private KeyValuePair<String, String>[] sslParams = newPairs();
    private boolean cacheEnabled;
    private boolean cacheable = true;
    private int cacheVersion = 1;
    private long cacheSize;
    private String cacheDir;
    private String userAgentSuffix = "";

    @SuppressWarnings("unchecked")
    private static KeyValuePair<String, String>[] newPairs() {
        return new KeyValuePair[0];
    }

    public HttpConfig() {
    }

    @NonNull
    @Override
    public HttpConfig clone() {
        try {
            HttpConfig config = (HttpConfig) super.clone();
            config.interceptors = new ArrayList<>(interceptors);
            config.networkInterceptors = new ArrayList<>(networkInterceptors);
            config.sslParams = sslParams.clone();
            return config;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public HttpConfig connectTimeout(long millis) {
        this.connectTimeout = millis;
        return this;
    }

    public HttpConfig readTimeout(long millis) {
        this.readTimeout = millis;
        return this;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public HttpConfig setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    /**
     * Without retries a failed request is reported at once; with them a network failure is sent
     * again up to getMaxRetries times.
     */
    public HttpConfig retryOnFailure(boolean retry) {
        this.retryOnFailure = retry;
        return this;
    }

    public int getMaxRetries() {
        return retryOnFailure ? maxRetries : 0;
    }

    public List<Interceptor> getInterceptors() {
        return Collections.unmodifiableList(interceptors);
    }

    public HttpConfig setInterceptors(@Nullable List<? extends Interceptor> interceptors) {
        this.interceptors = null == interceptors ? new ArrayList<>() : new ArrayList<>(interceptors);
        return this;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return Collections.unmodifiableList(networkInterceptors);
    }

    public HttpConfig setNetworkInterceptors(@Nullable List<? extends Interceptor> interceptors) {
        this.networkInterceptors = null == interceptors ? new ArrayList<>() : new ArrayList<>(interceptors);
        return this;
    }

    /**
     * Host to certificate-asset pairs for SSLManager.
     */
    public KeyValuePair<String, String>[] getSslParams() {
        return sslParams;
    }

    @SafeVarargs
    public final HttpConfig setSslParams(KeyValuePair<String, String>... params) {
        this.sslParams = null == params ? newPairs() : params.clone();
        return this;
    }

    public String getSSLConfig() {
        StringBuilder builder = new StringBuilder();
        for (KeyValuePair<String, String> pair : sslParams) {
            builder.append(pair.key).append('=').append(pair.value).append(';');
        }
        return builder.toString();
    }

    public boolean isCacheEnabled() {
        return cacheEnabled && cacheable && null != cacheDir && cacheSize > 0;
    }

    public HttpConfig setUseCache(boolean useCache) {
        this.cacheEnabled = useCache;
        return this;
    }

    public HttpConfig setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public HttpConfig setCache(boolean enabled, int version, long size, @Nullable String dir) {
        this.cacheEnabled = enabled;
        this.cacheVersion = version;
        this.cacheSize = size;
        this.cacheDir = dir;
        return this;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public String getUserAgentSuffix() {
        return userAgentSuffix;
    }

    /**
     * With append the agent is added after the one already set, else it replaces it.
     */
    public HttpConfig setUserAgent(@Nullable String userAgent, boolean append) {
        String value = null == userAgent ? "" : userAgent;
        this.userAgentSuffix = append && !userAgentSuffix.isEmpty() ? userAgentSuffix + " " + value : value;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpConfig)) return false;
        HttpConfig that = (HttpConfig) o;
        return connectTimeout == that.connectTimeout && readTimeout == that.readTimeout
                && followRedirects == that.followRedirects && retryOnFailure == that.retryOnFailure
                && interceptors.equals(that.interceptors) && networkInterceptors.equals(that.networkInterceptors)
                && Arrays.equals(sslParams, that.sslParams);
    }

    @Override
    public int hashCode() {
        return Objects.hash(connectTimeout, readTimeout, followRedirects, retryOnFailure, interceptors,
                networkInterceptors, Arrays.hashCode(sslParams));
    }
}
