/*
 * Bound service that writes log text into one file through a LogWriter. Binding opens the writer,
 * writes out any text buffered in pendingLog, and hands back a LogBinder whose writeLog appends to
 * the file. Unbinding clears that buffer and stops the service unless the intent carries "alive"
 * as true. Destruction closes the writer and kills the process that hosts the service.
 */
package com.selnelio.tools.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selnelio.tools.LocalStorageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Appends log text to one file per binding. The path comes from the "com.selnelio.log.file" extra,
 * or defaults to <storage>/<package>/yyyy-MM-dd.log.
 */
public final class LogCollector extends Service {
    /**
     * Static, so every instance in this process shares the same buffer.
     */
    private static final StringBuilder pendingLog = new StringBuilder();
    private LogBinder binder = new LogBinder();
    private LogWriter writer;
    private String logPath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        logPath = intent.getStringExtra("com.selnelio.log.file");
        if (TextUtils.isEmpty(logPath)) {
            logPath = LocalStorageManager.getExternalStorageRoot().getAbsolutePath()
                    + File.separator + getPackageName()
                    + File.separator + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()) + ".log";
        }
        // Each bind builds a new writer on logPath and replaces the previous reference.
        writer = new LogWriter(logPath);
        writer.println(pendingLog.toString());
        pendingLog.delete(0, pendingLog.length());
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (writer != null) {
            writer.close();
        }
        // After the writer is closed, this ends the whole process that hosts the service.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        pendingLog.delete(0, pendingLog.length());
        // With "alive" absent or false the service stops; true keeps it running after the unbind.
        if (!intent.getBooleanExtra("alive", false)) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    class LogBinder extends ILogAidlInterface.Stub {

        @Override
        public void log(int level, long thread, boolean fromJava, float elapsed, double total, String log) throws RemoteException {
        }

        /**
         * 直接向文件流
         */
        @Override
        public void writeLog(String log) throws RemoteException {
            if (writer != null)
                writer.println(log);
        }

        @Override
        public void setRecording(boolean isRecording) throws RemoteException {
            if (writer != null) {
                // true closes the writer and false only flushes it; the reference is not cleared
                // in either case.
                if (isRecording) {
                    writer.close();
                } else {
                    writer.flush();
                }
            }
        }
    }
}
