/*
 * Optional callbacks for show, cancel and dismiss; each does nothing unless overridden.
 */
package com.prilanor.android.app.core;

import androidx.annotation.NonNull;

public abstract class DialogListener<Dialog> {

    public void onShow(@NonNull Dialog dialog){

    }

    public void onCancel(@NonNull Dialog dialog){

    }

    public void onDismiss(@NonNull Dialog dialog){

    }
}
