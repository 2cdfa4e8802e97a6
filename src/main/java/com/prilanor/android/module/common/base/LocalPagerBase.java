/*
 * Abstract MVP pager base fixed to an empty presenter. getAppContext comes from ViewComponent,
 * looked up with this pager as the key.
 */
package com.prilanor.android.module.common.base;

import android.content.Context;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.empty.EmptyPresenter;
import com.prilanor.android.module.common.base.mvp.LocalMVPPagerBase;

public abstract class LocalPagerBase extends LocalMVPPagerBase<EmptyPresenter> {
    
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
