/*
 * Abstract dialog base bound to an empty presenter. Both constructors hand the view component, and
 * optionally a tag, straight to the MVP dialog base, and show() just runs performShow().
 */
package com.prilanor.android.module.common.base;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.empty.EmptyPresenter;
import com.prilanor.android.module.common.base.mvp.LocalMVPDialogBase;

public abstract class LocalDialogBase extends LocalMVPDialogBase<EmptyPresenter> {
    
    public LocalDialogBase(@NonNull ViewComponent component) {
        super(component);
    }
    
    public LocalDialogBase(@NonNull ViewComponent component, @NonNull String tag) {
        super(component, tag);
    }

    /**
     * Shows the dialog; callers of the module name it show().
     */
    public void show() {
        performShow();
    }
}
