/*
 * Line-oriented file writer; if the constructor fails to open the file, every method does nothing.
 */
package com.prilanor.android.logcat;

import android.support.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

final class LogWriter {

    private PrintWriter writer;

    LogWriter(@NonNull String filePath) {
        try {
            // 预建相关文件目录
            LogUtils.makeDirs(LogUtils.getParentPath(filePath));

            // 创建打印输出流
            writer = new PrintWriter(new BufferedWriter(new FileWriter(filePath, false)), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PrintWriter.println(Object) writes "null" for a null argument and otherwise uses the
     * object's string form.
     */
    void write(Object pw) {
        if (writer != null)
            writer.println(pw);
    }

    void flush() {
        if (writer != null)
            writer.flush();
    }

    void close() {
        if (writer != null) {
            writer.flush();
            writer.close();
        }
    }
}
