/*
 * Abstract pager-dialog base bound to an empty presenter. Its app context is resolved by
 * ViewComponent using this dialog.
 */
package com.prilanor.android.module.common.base;

import android.content.Context;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.empty.EmptyPresenter;
import com.prilanor.android.module.common.base.mvp.LocalMVPPagerDialogBase;

public abstract class LocalPagerDialogBase extends LocalMVPPagerDialogBase<EmptyPresenter> {
    
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
