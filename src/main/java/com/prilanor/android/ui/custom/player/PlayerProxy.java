/*
 * Process-wide holder of one KSYProxyService built from the application context. init must run
 * before getInstance or getProxyService, and later init calls are ignored. startProxy creates the
 * cache directory, optionally empties it, caps it at 100 files and starts the server. getProxyUrl
 * maps a URI through the proxy, and release shuts the server down. Static methods lock on the
 * class; instance methods lock on the object.
 */
package com.prilanor.android.ui.custom.player;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.Log;

import com.selnelio.tools.FileUtils;
import com.kingsoft.media.httpcache.KSYProxyService;

import java.io.File;

public final class PlayerProxy {
    private static PlayerProxy instance;
    private KSYProxyService proxyService;

    private PlayerProxy(@NonNull Context context) {
        proxyService = new KSYProxyService(context.getApplicationContext());
    }

    public static synchronized void init(@NonNull Context context) {
        if (instance == null) {
            instance = new PlayerProxy(context);
        }
    }

    public static synchronized PlayerProxy getInstance() {
        return instance;
    }

    public static synchronized KSYProxyService getProxyService() {
        // Dereferences instance directly, so calling this before init throws NullPointerException.
        return instance.proxyService;
    }

    /**
     * 启动播放器
     *
     * @param frontKey 播放器的缓存目录
     */
    synchronized void startProxy(@NonNull String frontKey, boolean clearOld) {
        try {
            FileUtils.mkdirs(frontKey);
            if (clearOld) FileUtils.clearDirs(frontKey);

            // Works through the static instance; the private constructor and init allow at most
            // one object, so this is the same service as this object's.
            instance.proxyService.setCacheRoot(new File(frontKey));
            instance.proxyService.setMaxFilesCount(100);
            instance.proxyService.startServer();
        } catch (NullPointerException e) {
            Log.e("PlayerProxy", "launch: 播放器启动出现错误!!!!!!!!!!!!!!!!!!!!!--------------------》");
            e.printStackTrace();
        }
    }

    public synchronized String getProxyUrl(@NonNull String uri) {
        return proxyService.getProxyUrl(uri);
    }

    public synchronized void release() {
        try {
            if (proxyService != null) {
                proxyService.shutDownServer();
            }
        } catch (NullPointerException e) {
            Log.e("PlayerProxy", "quit: 播放器退出出现错误!!!!!!!!!!!!!!!!!!!!!--------------------》");
            e.printStackTrace();
        }
    }

}
