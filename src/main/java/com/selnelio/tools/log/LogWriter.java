/*
 * Writes lines to one file, which is truncated on open after its parent directories are created.
 * If opening fails, the writer stays null and every method does nothing. The PrintWriter flushes
 * on each println.
 */
package com.selnelio.tools.log;

import android.support.annotation.NonNull;

import com.selnelio.tools.FileUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

final class LogWriter {

    private PrintWriter writer;

    LogWriter(@NonNull String path) {
        try {
            FileUtils.mkdirs(FileUtils.getParent(path));
            writer = new PrintWriter(new BufferedWriter(new FileWriter(path, false)), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void println(Object object) {
        if (null != writer) {
            try {
                // String.valueOf turns a null object into the text "null".
                writer.println(new String(String.valueOf(object).getBytes(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
    }

    public void flush() {
        if (null != writer) {
            writer.flush();
        }
    }

    public void close() {
        if (null != writer) {
            writer.flush();
            writer.close();
        }
    }
}
