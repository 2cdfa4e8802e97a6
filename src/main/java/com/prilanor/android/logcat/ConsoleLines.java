/*
 * Background thread that drains an input stream line by line into a list supplied by the caller,
 * then runs a completion callback. The callback runs in finally, so it fires whether the stream
 * ends normally or a read fails.
 */
package com.prilanor.android.logcat;

import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

final class ConsoleLines extends Thread {

    private List<String> lines;
    private InputStream inStream;
    private Runnable finishedCallback;

    ConsoleLines(InputStream inputStream, List<String> lines, @NonNull Runnable callback) {
        this.inStream = inputStream;
        this.lines = lines;
        this.finishedCallback = callback;
    }

    public void run() {
        try {
            InputStreamReader isr = new InputStreamReader(inStream);
            BufferedReader br = new BufferedReader(isr);
            String line;

            // readLine returns null only at end of stream, so this loop blocks until the producer
            // closes its output.
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {

        } finally {
            finishedCallback.run();
        }
    }
}
