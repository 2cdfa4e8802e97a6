package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.KeyValuePair;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Certificates pinned per host. A host with no certificate uses the system's trust store (getSSL
 * gives null).
 */
public final class SSLManager {

    public static final class SimpleSSL {
        public final SSLSocketFactory socketFactory;
        public final X509TrustManager trustManager;

        SimpleSSL(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            this.socketFactory = socketFactory;
            this.trustManager = trustManager;
        }
    }

    private static final Map<String, SimpleSSL> sslMap = new HashMap<>();
    private static final Map<String, String> hostCertificates = new HashMap<>();

    private SSLManager() {
    }

    /**
     * Keeps the host to certificate-file pairs; a host's certificate is loaded when it is first
     * asked for.
     */
    public static synchronized void configure(@Nullable Map<String, String> params) {
        if (null != params) {
            hostCertificates.putAll(params);
        }
    }

    /**
     * Trusts only the given X.509 certificates for host.
     */
    public static synchronized void setCertificates(@NonNull String host, @NonNull InputStream... certificates) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            Certificate cert = factory.generateCertificate(certificate);
            keyStore.setCertificateEntry(Integer.toString(index++), cert);
            certificate.close();
        }
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init(keyStore);
        TrustManager[] managers = trustFactory.getTrustManagers();
        X509TrustManager trustManager = (X509TrustManager) managers[0];
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{trustManager}, null);
        sslMap.put(host, new SimpleSSL(context.getSocketFactory(), trustManager));
    }

    /**
     * The pinned certificates of host, loaded from the certificate file configured for it.
     */
    @Nullable
    public static synchronized KeyValuePair<String, SimpleSSL> getSSL(@NonNull String host, @Nullable String sslConfig) {
        String certificate = hostCertificates.get(host);
        if (!sslMap.containsKey(host) && null != certificate && new java.io.File(certificate).isFile()) {
            try {
                setCertificates(host, new java.io.FileInputStream(certificate));
            } catch (Exception ignored) {
            }
        }
        SimpleSSL ssl = sslMap.get(host);
        return null == ssl ? null : new KeyValuePair<>(host, ssl);
    }
}
