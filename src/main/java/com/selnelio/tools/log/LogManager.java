/*
 * Captures the device log into a daily file for the main process and stops that capture again.
 * saveLogcat first calls killStaleLogcat. That method lists processes with ps, kills logcat
 * processes running under this app's user, and then runs the given callback. Inside the callback
 * the log buffer is cleared, a new logcat process is started, its output is streamed to the file,
 * and Logcat.bindCollector is called with the same level and path. stopSavingLogcat repeats the
 * kill step with an empty callback and then unbinds the collector.
 */
package com.selnelio.tools.log;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ProcessUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class LogManager {

    private static final Logcat logger = Logcat.forClass(LogManager.class);

    public static void saveLogcat(@NonNull final Application application, final String pid, final LogLevel level, final String logDir) {
        // Other processes of the app return here, so only the main process ever starts a capture.
        if (!ProcessUtils.isMainProcess(application)) return;

        killStaleLogcat(application, new Runnable() {
            @Override
            public void run() {
                //1 首先清空以往logcat缓存
                clearLogcatBuffer();
                // A null or empty pid becomes "*", so the filter argument is "*:" followed by
                // level.tag; otherwise it is the pid text, a colon and the tag.
                final String text = TextUtils.isEmpty(pid) ? "*" : pid;
                //2 捕获logcat
                final Process process = CommandExecutor.exec(Command.create("logcat")
                        .addArgument("v", "time")
                        .addArgument("", text + ":" + level.tag));
                //3 保存文件
                final String logFile = logDir + File.separator + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(Calendar.getInstance().getTime()) + ".log";

                // The file name comes from the yyyy-MM-dd pattern in the default locale, so there
                // is one file per calendar day under logDir, and captures started on the same day
                // share a path.
                FileUtils.mkdirs(logDir);
                if (null != process) {
                    // The collector is bound only when the writer reports no error; when logcat
                    // could not be started, the branch below binds it with the same path but no
                    // writer.
                    CommandExecutor.startWriting(process, logFile, new FileWriterTask.WriteCallback() {
                        @Override
                        public void onFinished(boolean error) {
                            logger.error("onConsoleBuffer finished result---->" + error);
                            if (!error) Logcat.bindCollector(application, level, logFile);
                        }
                    });
                } else {
                    Logcat.bindCollector(application, level, logFile);
                }
            }
        });
    }

    private static void clearLogcatBuffer() {
        CommandExecutor.exec(Command.create("logcat").addArgument("c", null));
    }

    public static void stopSavingLogcat(final @NonNull Context application) {
        killStaleLogcat(application, new Runnable() {
            @Override
            public void run() {
            }
        });

        // Context.unbindService throws when the connection is not registered, so the failure is
        // caught and printed rather than passed to the caller.
        try {
            Logcat.unbindCollector(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs "ps". Once ConsoleLines has read the output, it kills every process named logcat whose
     * user column equals the user column of this process's row, and then runs action. Action also runs when ps
     * cannot be started.
     */
    private static void killStaleLogcat(final @NonNull Context context, final @NonNull Runnable action) {
        // ConsoleLines fills this list with the ps output lines, and onRead reads them.
        final List<String> lines = new ArrayList<>();

        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");
            final Process finalProcess = process;
            Runnable onRead = new Runnable() {
                @Override
                public void run() {
                    // Parse lines into ProcessInfo
                    List<ProcessInfo> processes = new ArrayList<>();
                    // Row 0 is the header and is skipped. Each row is split on single spaces and
                    // the empty pieces are dropped, so runs of spaces collapse; rows that do not
                    // yield exactly nine fields are ignored.
                    for (int i = 1; i < lines.size(); i++) {
                        String[] tokens = lines.get(i).split(" ");
                        List<String> strings = new ArrayList<>();
                        for (String t : tokens) {
                            if (!TextUtils.isEmpty(t)) {
                                strings.add(t);
                            }
                        }
                        if (strings.size() == 9) {
                            ProcessInfo process = new ProcessInfo();
                            process.user = strings.get(0);
                            process.pid = strings.get(1);
                            process.ppid = strings.get(2);
                            process.name = strings.get(8);
                            processes.add(process);
                        }
                    }

                    // If no row carries this process's pid, myUser stays null and equals(null) is
                    // false for every row, so no logcat process is killed.
                    String myUser = null;
                    final String myPid = String.valueOf(android.os.Process.myPid());
                    for (ProcessInfo process : processes) {
                        if (process.pid.equals(myPid)) myUser = process.user;
                    }

                    for (ProcessInfo process : processes) {
                        // Name matching ignores case but is otherwise exact, so a process named
                        // logcatd does not match.
                        if (process.name.toLowerCase().equals("logcat")) {
                            // The user column is compared with the user column of this
                            // process's own row.
                            if (process.user.equals(myUser)) {
                                android.os.Process.killProcess(Integer.parseInt(process.pid));
                            }
                        }
                    }

                    try {
                        finalProcess.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    action.run();
                }
            };

            new ConsoleLines(process.getInputStream(), lines, onRead)
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != process) {
                try {
                    process.destroy();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }

            action.run();
        }
    }
}
