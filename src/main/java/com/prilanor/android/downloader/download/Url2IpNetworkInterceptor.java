/*
 * Logs, for each request passing through it, the URL and the remote socket address of the
 * connection used, then returns the response unchanged.
 */
package com.prilanor.android.downloader.download;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Url2IpNetworkInterceptor implements Interceptor {

    private static final Logcat logger = Logcat.forTag("Url2IpNetworkInterceptor");

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String requestURL = request.url().toString();
        String ip = null;
        try {
            // Any failure reading the address, such as a missing connection, is logged and ends in
            // the unknown-ip message; the response is returned either way.
            ip = chain.connection().socket().getRemoteSocketAddress().toString();
        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (ip == null) {
                logger.error("url = " + requestURL + ", ip = unknown ip");
            } else {
                logger.error("url = " + requestURL + "" + ip);
            }
        }
        return response;
    }
}
