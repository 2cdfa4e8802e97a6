/*
 * Client side of the connection to the log service. It holds the binder interface while connected
 * and forwards each log line, prefixed with a header, through writeLine. Lines below the
 * configured minimum level are dropped, and so are writes made while no service is connected.
 */
package com.prilanor.android.logcat;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

/**
 * Description: 日志窗口建立的链接通道，对接日志收集进程服务
 */
final class LogConnection implements ServiceConnection {

    private final Application app;
    private final LogLevel level;
    private final Logcat logger = Logcat.getLogger(this);
    private final StringBuilder pendingLog = new StringBuilder();
    private ILogcatAidlInterface service;

    LogConnection(@NonNull Context context, LogLevel level) {
        this.app = (Application) context.getApplicationContext();
        this.level = level;
    }

    void writeLog(@NonNull String tag, LogLevel level, String text) {
        // Levels are compared by enum order: with a minimum ordinal of 2, messages with ordinals 0
        // and 1 are dropped.
        if (this.level.ordinal() > level.ordinal())
            return;

        try {
            // Calls made while disconnected are skipped, not queued.
            if (service != null)
                service.writeLine(LogUtils.getLogHeader(app, tag, level) + text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 绑定成功后，将服务对象连接至本地持有，只要不断开，服务就出于可用状态，为长日志服务
        logger.info("Log Service connected");
        // asInterface returns the local Stub when the service runs in this process and a Proxy
        // otherwise.
        this.service = ILogcatAidlInterface.Stub.asInterface(service);

        if (pendingLog.length() > 0) {
            try {
                this.service.writeLine(pendingLog.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The buffer is cleared even if the remote call failed, so its content is not retried.
            pendingLog.delete(0, pendingLog.length());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        logger.info("Log Service disconnected");
        // With the reference cleared, writeLog skips every write until the next connection.
        this.service = null;
    }
}
