// Stand-in for the KSY HTTP cache (com.kingsoft.media.httpcache.KSYProxyService), which no registry serves.
// No local proxy: getProxyUrl hands back the cached file once a source is fully cached, else the source URL
// itself while the service downloads it into the cache root (one file per URL, at most maxFilesCount files)
// and reports the progress to the URL's OnCacheStatusListener.
package com.kingsoft.media.httpcache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KSYProxyService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, OnCacheStatusListener> statusListeners = new ConcurrentHashMap<>();
    private final Set<String> loading = new HashSet<>();
    private File cacheRoot;
    private int maxFilesCount = 100;
    private OnErrorListener errorListener;
    private ExecutorService executor;

    public KSYProxyService(Context context) {
        cacheRoot = new File(context.getCacheDir(), "ksy-http-cache");
    }

    public void setCacheRoot(File root) {
        this.cacheRoot = root;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public void setMaxFilesCount(int count) {
        this.maxFilesCount = count;
    }

    public synchronized void startServer() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
    }

    public synchronized void shutDownServer() {
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    public void registerCacheStatusListener(OnCacheStatusListener listener, String url) {
        statusListeners.put(url, listener);
    }

    public void registerErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public boolean isCached(String url) {
        return getCachedFile(url).isFile();
    }

    public File getCachedFile(String url) {
        return new File(cacheRoot, key(url));
    }

    public synchronized String getProxyUrl(String url) {
        File cached = getCachedFile(url);
        if (cached.isFile()) {
            return cached.getAbsolutePath();
        }
        if (executor != null && loading.add(url)) {
            executor.execute(() -> download(url));
        }
        return url;
    }

    private void download(String url) {
        File target = getCachedFile(url);
        File part = new File(target.getPath() + ".part");
        try {
            cacheRoot.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        notifyStatus(url, length, percent);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!part.renameTo(target)) throw new java.io.IOException("rename failed");
            trim();
            notifyStatus(url, done, 100);
        } catch (Exception e) {
            part.delete();
            OnErrorListener listener = errorListener;
            if (listener != null) main.post(() -> listener.OnError(-1));
        } finally {
            synchronized (this) {
                loading.remove(url);
            }
        }
    }

    private void notifyStatus(String url, long length, int percent) {
        OnCacheStatusListener listener = statusListeners.get(url);
        if (listener != null) main.post(() -> listener.OnCacheStatus(url, length, percent));
    }

    /** Drops the oldest cached files past maxFilesCount. */
    private void trim() {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(".part"));
        if (files == null || files.length <= maxFilesCount) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - maxFilesCount; i++) files[i].delete();
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
