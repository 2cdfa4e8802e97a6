/*
 * Polls a zip4j ProgressMonitor on its own thread and turns its state into ZipCallback calls:
 * progress while the monitor is busy, then one onFinish once it is ready with success, error or
 * cancellation.
 */
package com.selnelio.tools.compress.zip;

import androidx.annotation.NonNull;

import com.selnelio.tools.compress.ZipCallback;

import net.lingala.zip4j.progress.ProgressMonitor;

public final class Zip4j {

    private Zip4j() {
    }

    /**
     * 轮询 ProgressMonitor，并把进度和结果回调给 callback
     */
    private static final class ZipMonitorDaemon extends Thread {

        /**
         * Reported to onFinish only on success; error and cancel pass null instead.
         */
        private String targetPath;
        private ProgressMonitor monitor;
        private ZipCallback callback;
        private boolean running = true;

        private ZipMonitorDaemon(@NonNull String targetPath, ProgressMonitor monitor, ZipCallback callback) {
            this.targetPath = targetPath;
            this.monitor = monitor;
            this.callback = callback;
        }

        /**
         * Checks the monitor every 50 ms; the loop is left after an onFinish call or when the
         * thread is interrupted.
         */
        @Override
        public void run() {
            super.run();

            try {
                while (running) {
                    monitor.getCurrentTask();
                    ProgressMonitor.State state = monitor.getState();
                    ProgressMonitor.Result result = monitor.getResult();

                    if (ProgressMonitor.State.BUSY == state) {
                        // Each poll while BUSY reports the current file name and percent done, so
                        // the same value may be reported several times.
                        callback.onProgress(monitor.getFileName(), monitor.getPercentDone());
                    } else if (ProgressMonitor.State.READY == state) {
                        // 检查解压结果
                        if (ProgressMonitor.Result.SUCCESS == result) {
                            callback.onFinish(targetPath, true, "success");
                            break;
                        } else if (ProgressMonitor.Result.ERROR == result) {
                            // The message comes from the exception held by the monitor.
                            callback.onFinish(null, false, monitor.getException().getLocalizedMessage());
                            break;
                        } else if (ProgressMonitor.Result.WORK_IN_PROGRESS == result) {

                        } else if (ProgressMonitor.Result.CANCELLED == result) {
                            callback.onFinish(null, false, "canceled");
                            break;
                        }
                    }

                    // READY with WORK_IN_PROGRESS reaches this sleep and is checked again on the
                    // next poll.
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                // An interrupt ends polling without any onFinish call.
                e.printStackTrace();
            }
        }
    }
}
