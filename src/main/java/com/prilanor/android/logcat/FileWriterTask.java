/*
 * Copies a process's output stream into a file on its own background looper thread, dropping
 * consecutive repeats and lines that contain a fixed set of substrings. Afterwards it reports
 * through a callback whether any line was written. The constructor prepares the file. The copy
 * starts once the looper is ready and blocks until the process closes its output. The thread then
 * queues its own quit.
 */
package com.prilanor.android.logcat;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class FileWriterTask extends HandlerThread {

    private final Process process;
    private final String filePath;
    private static final Logcat logger = Logcat.getLogger(FileWriterTask.class);

    private WriteCallback callback;
    private boolean hasWritten;
    /**
     * Holds the previous line read; starting as empty means an empty first line counts as a repeat
     * and is skipped.
     */
    private String lastLine = "";

    /**
     * A line containing any of these substrings is dropped whole; contains matches
     * case-sensitively.
     */
    private final static List<String> ignoredMessages = new ArrayList<>();
    static {
        ignoredMessages.add("Attempted to change");
        ignoredMessages.add("Reading a NULL string");
    }

    interface WriteCallback {
        void onFinished(boolean success);
    }

    FileWriterTask(@NonNull Process process, @NonNull String filePath, @NonNull WriteCallback callback) {
        super("FileWriter", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.process = process;
        this.filePath = filePath;
        this.callback = callback;
        LogUtils.prepareFile(filePath, true, true, false);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        PrintWriter pw = null;
        BufferedReader br = null;

        try {
            // The file is opened in append mode, so lines go after whatever it already holds;
            // autoflush pushes each println out at once.
            pw = new PrintWriter(new FileWriter(filePath, true), true);
            br = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8), 1024);

            String line;
            // the loop ends once the process closes its output stream
            while ((line = br.readLine()) != null) {
                // The comparison ignores case, so "Error" followed by "ERROR" counts as a repeat.
                // lastLine is updated before filtering, so a line is compared with the previous
                // line read even if that line was filtered out.
                if (line.equalsIgnoreCase(lastLine))
                    continue;

                lastLine = line;

                boolean isValidLine = true;

                for (String ignoredMessage : ignoredMessages) {
                    if (line.contains(ignoredMessage)) {
                        isValidLine = false;
                        break;
                    }
                }

                if (!isValidLine)
                    continue;

                pw.println(line);

                // Skipped duplicates and ignored lines never reach here. The loop ends at the end
                // of the stream or through an exception.
                hasWritten = true;
            }

        } catch (IOException e) {
            logger.exception(e);

        } finally {
            try {
                if (pw != null) {
                    pw.flush();
                    pw.close();
                }

                if (br != null) {
                    br.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs on every path after both streams are closed; passes false if no line got past
            // the filters or the read failed before any write.
            callback.onFinished(hasWritten);
        }
        // A Handler built without arguments binds to this thread's looper, which is ready here, so
        // quit runs after this method returns and ends the thread.
        new Handler().post(this::quit);
    }
}
