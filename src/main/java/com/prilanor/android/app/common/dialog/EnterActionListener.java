/*
 * Base listener for dialog actions whose enter callbacks dismiss the dialog by default and whose
 * cancel callback does nothing; overrides must call super to keep the dismissal.
 */
package com.prilanor.android.app.common.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.DialogBase;

public abstract class EnterActionListener {
    public void onEnterWithText(@NonNull DialogBase dialog, @Nullable String result){
        dialog.dismissSafely();
    }

    public void onEnter(@NonNull DialogBase dialog) {
        dialog.dismissSafely();
    }

    public void onCancel(@NonNull DialogBase dialog) {}
}
