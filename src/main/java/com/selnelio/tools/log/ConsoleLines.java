/*
 * Thread that drains an input stream line by line into a list supplied by the caller, then runs a
 * completion callback.
 */
package com.selnelio.tools.log;

import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

final class ConsoleLines extends Thread {
    private Runnable onFinish;
    private InputStream stream;
    private List<String> lines;

    ConsoleLines(InputStream stream, List<String> lines, @NonNull Runnable onFinish) {
        this.stream = stream;
        this.lines = lines;
        this.onFinish = onFinish;
    }

    @Override
    public void run() {
        try {
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            // Lines are appended from this thread, so the caller should read the list only after
            // onFinish has run.
            while ((line = bufferedReader.readLine()) != null)
                lines.add(line);
        } catch (IOException e) {
        } finally {
            // Runs whether the stream reached its end or an IOException stopped the reading.
            onFinish.run();
        }
    }
}
