/*
 * Client side of the log service: a ServiceConnection that keeps the bound ILogAidlInterface and
 * forwards formatted messages to it when they reach the minimum level. Messages written while no
 * service is connected are dropped. On connect, any text in the pending buffer is sent first and
 * the buffer is then cleared. setRecording passes its flag straight to the service.
 */
package com.selnelio.tools.log;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

final class LogConnection implements ServiceConnection {
    private final Context context;
    private final LogLevel minLevel;
    private ILogAidlInterface service;
    private final Logcat logger = Logcat.forObject(this);

    private final StringBuilder pending = new StringBuilder();


    LogConnection(@NonNull Context context, LogLevel level) {
        this.context = context;
        this.minLevel = level;
    }

    void write(@NonNull String tag, LogLevel level, String message) {
        // Only log if the global level is on par or lower than the level parameter
        if (minLevel.ordinal() <= level.ordinal()) {
            try {
                if (service != null) {
                    // Each message gets LogFormater's prefix of time, pid-tid, process name and
                    // level/tag; for example, INFO with tag "Net" ends in " I/Net: " before the
                    // text.
                    service.writeLog(LogFormater.format(context, tag, level) + message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        logger.error("Log Service connected");
        // Gives the local stub when the service runs in this process, and a proxy otherwise.
        this.service = ILogAidlInterface.Stub.asInterface(service);
        if (pending.length() > 0) {
            try {
                this.service.writeLog(pending.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The buffer is cleared even when sending failed with a RemoteException.
            pending.delete(0, pending.length());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        logger.error("Log Service disconnected");
        // With the reference cleared, write and setRecording do nothing until the next connect.
        this.service = null;
    }

    void setRecording(boolean isRecording) {
        try {
            if (service != null) {
                service.setRecording(isRecording);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
