/*
 * Abstract pager-module base on an empty presenter. getAppContext delegates to ViewComponent's
 * global-context lookup with this module.
 */
package com.prilanor.android.module.common.base;

import android.content.Context;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.empty.EmptyPresenter;
import com.prilanor.android.module.common.base.mvp.LocalMVPPagerModuleBase;

public abstract class LocalPagerModuleBase extends LocalMVPPagerModuleBase<EmptyPresenter> {
    
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
