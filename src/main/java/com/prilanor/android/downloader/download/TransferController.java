/*
 * Lets a caller cancel a download through the Cancelable interface without access to the task
 * itself.
 */
package com.prilanor.android.downloader.download;

import com.prilanor.android.data.Cancelable;

public class TransferController implements Cancelable {

    private final CacheTask task;

    public TransferController(CacheTask task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        this.task.cancel();
    }
}
