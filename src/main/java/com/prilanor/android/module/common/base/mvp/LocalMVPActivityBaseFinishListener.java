/*
 * Alert listener that runs the base cancel handling and then finishes the activity it was given.
 */
package com.prilanor.android.module.common.base.mvp;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;

class LocalMVPActivityBaseFinishListener extends AlertActionListener {
    LocalMVPActivityBase activity;

    LocalMVPActivityBaseFinishListener(LocalMVPActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(@NonNull DialogBase dialog) {
        super.onCancel(dialog);
        activity.finish();
    }
}
