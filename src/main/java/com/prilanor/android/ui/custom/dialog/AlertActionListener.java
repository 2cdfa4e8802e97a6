/*
 * Default callbacks for dialog actions: onConfirm and onCancel dismiss the given dialog, and
 * onDismissed does nothing unless overridden.
 */
package com.prilanor.android.ui.custom.dialog;

import androidx.annotation.NonNull;

import com.prilanor.android.basic.base.DialogBase;

public abstract class AlertActionListener {

    public void onConfirm(@NonNull DialogBase dialog) {
        dialog.dismiss();
    }


    public void onCancel(@NonNull DialogBase dialog) {
        dialog.dismiss();
    }


    /**
     * 对话框被消失
     */
    public void onDismissed(@NonNull DialogBase dialog) {
    }
}
