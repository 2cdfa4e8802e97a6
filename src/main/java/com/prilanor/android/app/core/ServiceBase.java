/*
 * Base service whose SuperHandler, hosted by the service itself, is killed on unbind, resumed on
 * rebind and destroyed with the service; stickiness follows the start_sticker extra.
 */
package com.prilanor.android.app.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

/**
 * 服务基类
 */
public abstract class ServiceBase extends Service {

    protected final SuperHandler handler;

    public ServiceBase() {
        Logcat.forObject(this);
        handler = new SuperHandler(this);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.destroy();
    }

    @Override
    public void onRebind(Intent intent) {
        handler.resume();
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // A null intent means the system restarted the service without one; it is then not made
        // sticky again.
        if (intent == null) return START_NOT_STICKY;
        if (!intent.getBooleanExtra("start_sticker", true)) {
            // 未要求粘性启动，服务被回收后不重启
            return START_NOT_STICKY;
        }
        return result;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.kill();
        super.onUnbind(intent);
        // Returning true makes the system call onRebind, and so resume the handler, on a later
        // bind.
        return true;
    }
}
