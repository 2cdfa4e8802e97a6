/*
 * Runnable that, when run, pushes a fixed progress value into a dialog's progress view through
 * forceProgress.
 */
package com.prilanor.android.ui.custom.dialog;

class ForceProgressTask implements Runnable {
    final DefaultProgressDialog dialog;
    final float progress;

    ForceProgressTask(DefaultProgressDialog dialog, float progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    public void run() {
        this.dialog.progressView.forceProgress(this.progress);
    }
}
