/*
 * A Runnable that writes one object to a file with ObjectUtils.writeObjectToFile. It then reports
 * the path and whether the write succeeded to an optional callback, on whichever thread runs it.
 */
package com.selnelio.tools;

class WriteObjectTask implements Runnable {

    final String filePath;
    final Object data;
    final FileUtils.FileCallback callback;

    WriteObjectTask(String filePath, Object data, FileUtils.FileCallback callback) {
        this.filePath = filePath;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback runs only after the write has finished, gets false on any failure, and is
        // skipped when it is null.
        boolean result = ObjectUtils.writeObjectToFile(filePath, data);
        FileUtils.FileCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(filePath, result);
        }
    }
}
