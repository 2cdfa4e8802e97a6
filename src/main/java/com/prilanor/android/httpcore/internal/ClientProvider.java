/*
 * Builds the HttpEngine for a request and, for OkHttp requests, reuses one OkHttpClient per pair
 * of HttpConfig and host. The static clientCache maps each config to a map from host to client.
 * The whole method is synchronized on the class, so lookups and inserts into these HashMaps do not
 * interleave. The engine is prepared before startTime is recorded, and it is stored on the request
 * only after its OkHttpClient is attached.
 */
package com.prilanor.android.httpcore.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.logcat.Logcat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

final class ClientProvider {

    private final static Logcat logger = Logcat.forClass(ClientProvider.class);

    private static final Map<HttpConfig, Map<String, OkHttpClient>> clientCache = new HashMap<>();

    /**
     * A URL with no host, such as an empty string or a relative path, throws
     * HttpException(ErrorType.Url); any impl other than UrlConnection gets an OkClient.
     */
    static synchronized HttpEngine newEngine(HttpRequest request) throws HttpException {
        Uri uri = Uri.parse(request.getBody().getUrl());
        HttpConfig httpConfig = request.getConfig();
        if (TextUtils.isEmpty(uri.getHost())) {
            throw new HttpException(ErrorType.Url);
        }
        HttpEngine client;
        if (request.getImpl() == HttpImpl.UrlConnection) {
            client = new UrlClient();
        } else {
            client = new OkClient();
        }
        client.prepare(request);
        request.startTime = System.currentTimeMillis();
        if (client instanceof OkClient) {
            // This is a two-level lookup: a missing config map and a missing host entry both lead
            // to building a new client.
            Map<String, OkHttpClient> hostClients = clientCache.get(httpConfig);
            OkHttpClient httpClient = hostClients == null ? null : hostClients.get(uri.getHost());
            if (httpClient == null) {
                logger.error("创建OkHttpClient: " + clientCache.size());
                final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                // Timeouts come from the config in milliseconds, and one config flag drives both
                // ordinary redirects and redirects that switch between HTTP and HTTPS.
                okHttpBuilder.connectTimeout(httpConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(httpConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                        .followRedirects(httpConfig.isFollowRedirects())
                        .followSslRedirects(httpConfig.isFollowRedirects())
                        .retryOnConnectionFailure(httpConfig.isRetryOnFailure());
                // Application interceptors are added in list order, then network interceptors;
                // OkHttp runs each kind in the order it was added.
                List<Interceptor> interceptors = httpConfig.getInterceptors();
                for(int i = 0; i < interceptors.size(); i++) {
                    okHttpBuilder.addInterceptor(interceptors.get(i));
                }
                List<Interceptor> networkInterceptors = httpConfig.getNetworkInterceptors();
                for(int i = 0; i < networkInterceptors.size(); i++) {
                    okHttpBuilder.addNetworkInterceptor(networkInterceptors.get(i));
                }
                // A custom socket factory and trust manager are set only when SSLManager returns
                // an entry for this host and SSL config; otherwise OkHttp's defaults stay.
                KeyValuePair<String,SSLManager.SimpleSSL> pair = SSLManager.getSSL(uri.getHost(), httpConfig.getSSLConfig());
                if (null != pair) {
                    okHttpBuilder.sslSocketFactory(pair.value.socketFactory, pair.value.trustManager);
                }
                httpClient = okHttpBuilder.build();
                // The per-config map is created the first time a client is cached for that config.
                if (hostClients == null) {
                    hostClients = new HashMap<>();
                    clientCache.put(httpConfig, hostClients);
                }
                hostClients.put(uri.getHost(), httpClient);
            }
            ((OkClient) client).client = httpClient;
        }
        request.setEngine(client);
        return client;
    }
}
