/*
 * Cancel callback whose default reaction is to hide the dialog it is given; subclasses may
 * override onCancel.
 */
package com.prilanor.android.ui.custom.dialog;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;

public abstract class ProgressCancelListener {
    public void onCancel(@NonNull DialogBase dialog) {
        dialog.hide();
    }
}
