/*
 * Base for chained dialog callbacks: each show, dismiss or cancel event is handled here and then
 * passed on to the listener given to the constructor, so listeners linked this way run in order,
 * outermost first.
 */
package com.prilanor.android.app.common.dialog;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;

public abstract class AlertActionListener {
    private AlertActionListener next;

    public AlertActionListener() {
    }

    public AlertActionListener(AlertActionListener next) {
        this.next = next;
    }

    public void onShow(@NonNull DialogBase dialog) {
        dialog.dismissSafely();

        if (next != null) {
            next.onShow(dialog);
        }
    }

    public void onDismiss(@NonNull DialogBase dialog) {
        if (next != null) {
            next.onDismiss(dialog);
        }
    }

    public void onCancel(@NonNull DialogBase dialog) {
        dialog.dismissSafely();

        if (next != null) {
            next.onCancel(dialog);
        }
    }
}
