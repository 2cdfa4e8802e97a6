/*
 * Runnable that moves source to target with File.renameTo and reports the outcome to callback, if
 * set, alongside path, which the rename itself never uses.
 */
package com.selnelio.tools;

import java.io.File;

class RenameTask implements Runnable {
    final File source;
    final File target;
    final FileUtils.FileCallback callback;
    final String path;

    RenameTask(File source, File target, FileUtils.FileCallback callback, String path) {
        this.source = source;
        this.target = target;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        boolean result = source.renameTo(target);
        if (null != callback) {
            callback.onResult(path, result);
        }
    }
}
