/*
 * Runs a Command as an OS process and can start a FileWriterTask that copies that process's output
 * into a file.
 */
package com.selnelio.tools.log;

import android.support.annotation.NonNull;

import java.io.IOException;

final class CommandExecutor {
    private static final Logcat logger = Logcat.forClass(CommandExecutor.class);

    static void startWriting(@NonNull Process process, @NonNull String filePath, @NonNull FileWriterTask.WriteCallback callback) {
        new FileWriterTask(process, filePath, callback).start();
    }

    public static Process exec(@NonNull Command command) {
        Process process = null;
        try {
            logger.error(command.toString());
            // Runtime.exec splits the string on whitespace; on IOException the error is logged and
            // null is returned, so callers must check for null.
            process = Runtime.getRuntime().exec(command.toString());
        } catch (IOException e) {
            logger.logThrowable(e);
        }
        return process;
    }
}
