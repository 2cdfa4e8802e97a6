/*
 * Handler thread that, once its looper is ready, copies a process's standard output into a file in
 * append mode. It drops a line that repeats the previous one and any line that contains an ignored
 * pattern. When copying ends it closes both streams, reports through WriteCallback whether any
 * line was seen, and quits its own looper. CommandExecutor.startWriting creates and starts it.
 */
package com.selnelio.tools.log;

import android.os.Build;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

final class FileWriterTask extends HandlerThread {
    /**
     * Substrings that cause a whole line to be skipped; the static block fills the list once.
     */
    private static final List<String> ignoredPatterns = new ArrayList<>();
    private static final Logcat logger = Logcat.forClass(FileWriterTask.class);

    static {
        ignoredPatterns.add("Attempted to change");
        ignoredPatterns.add("Reading a NULL string");
    }

    private final Process process;
    private final String filePath;
    private WriteCallback callback;
    /**
     * Previous line kept, compared case-insensitively so that an immediate repeat is skipped.
     */
    private String lastLine = "";
    private boolean receivedLine;

    FileWriterTask(@NonNull Process process, @NonNull String filePath, @NonNull WriteCallback callback) {
        super("FileWriter", android.os.Process.THREAD_PRIORITY_DEFAULT);
        this.process = process;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        PrintWriter out = null;
        BufferedReader reader = null;
        try {
            // Opened with append and autoflush set to true, so existing content stays and each
            // println reaches the file at once.
            out = new PrintWriter(new FileWriter(filePath, true), true);
            // Reads the process's stdout as UTF-8 through a 1024-character buffer.
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"), 1024);
            String line = null;
            // once a line has been written, keep polling the stream instead of stopping at its end
            while ((line = reader.readLine()) != null || receivedLine) {
                if (line == null) {
                    // When no data is ready, the loop waits 10 ms before the next readLine.
                    Thread.sleep(10);
                } else {
                    // For example, "Done" after "DONE" is skipped, and lastLine keeps its old
                    // value.
                    if (line.equalsIgnoreCase(lastLine))
                        continue;
                    lastLine = line;
                    boolean printLine = true;
                    for (String pattern : ignoredPatterns) {
                        if (line.contains(pattern)) {
                            printLine = false;
                            break;
                        }
                    }
                    if (!printLine)
                        continue;
                    out.println(line);
                }
                // Skipped lines continue before this point, so a stream made only of duplicate or
                // ignored lines leaves this false.
                receivedLine = true;
            }
        } catch (IOException e) {
            logger.logThrowable(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs in finally, so the callback fires even after an exception, passing receivedLine
            // as the result.
            callback.onFinished(receivedLine);
        }

        // quitSafely needs API level 18; older releases fall back to quit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            quitSafely();
        else
            quit();
    }

    interface WriteCallback {
        void onFinished(boolean success);
    }
}
