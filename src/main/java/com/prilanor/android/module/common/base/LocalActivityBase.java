/*
 * Fixes the MVP activity base to an empty presenter and answers getAppContext by passing the
 * activity itself to ViewComponent's global-context lookup.
 */
package com.prilanor.android.module.common.base;

import android.content.Context;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.empty.EmptyPresenter;
import com.prilanor.android.module.common.base.mvp.LocalMVPActivityBase;

public class LocalActivityBase extends LocalMVPActivityBase<EmptyPresenter> {
    
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
