/*
 * Fixes the MVP dialog-fragment base to an empty presenter and resolves getAppContext through
 * ViewComponent using this fragment as the key.
 */
package com.prilanor.android.module.common.base;

import android.content.Context;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.empty.EmptyPresenter;
import com.prilanor.android.module.common.base.mvp.LocalMVPDialogFragmentBase;

public class LocalDialogFragmentBase extends LocalMVPDialogFragmentBase<EmptyPresenter> {
    
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
