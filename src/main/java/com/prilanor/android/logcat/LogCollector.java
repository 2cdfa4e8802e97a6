/*
 * Service that writes log lines it receives into one file. Binding opens a LogWriter at the path
 * given in an intent extra, or at a dated default path under the app's external files directory.
 * It returns a LogBinder whose writeLine and closeOrFlush forward to that writer. Destroying the
 * service closes the writer and kills its own process.
 */
package com.prilanor.android.logcat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description: log收集主要服务
 */
public final class LogCollector extends Service {

    class LogBinder extends ILogcatAidlInterface.Stub {

        @Override
        public void logEvent(int level, long pid, boolean isInner, float ver, double code, String line) throws RemoteException {
        }

        @Override
        public void writeLine(String line) throws RemoteException {
            if (writer != null) {
                writer.write(line);
            }
        }

        @Override
        public void closeOrFlush(boolean close) throws RemoteException {
            if (writer != null) {
                if (close)
                    writer.close();
                else
                    writer.flush();
            }
        }
    }

    private String logPath;
    private LogWriter writer;
    private LogBinder binder = new LogBinder();
    /**
     * Static buffer shared by all instances; on bind its content is written to the new file and
     * then cleared, and unbind also clears it.
     */
    private static final StringBuilder pendingLog = new StringBuilder();

    @Override
    public void onDestroy() {
        super.onDestroy();
        writer.close();
        // Kills the whole hosting process, not just this service, so anything else running in that
        // process stops too.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        logPath = intent.getStringExtra("com.selnelio.log.file");
        if (TextUtils.isEmpty(logPath)) {
            // The default file is named for the current day in yyyy-MM-dd form with a .log suffix,
            // inside a folder named after the package.
            logPath = getExternalFilesDir(null) + File.separator + getPackageName() + File.separator + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()) + ".log";
        }

        writer = new LogWriter(logPath);
        writer.write(pendingLog.toString());
        pendingLog.delete(0, pendingLog.length());
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        pendingLog.delete(0, pendingLog.length());
        // The service stops itself unless the unbinding intent carries a true "alive" extra, which
        // lets a caller keep it running.
        if (!intent.getBooleanExtra("alive", false))
            stopSelf();

        return super.onUnbind(intent);
    }
}
