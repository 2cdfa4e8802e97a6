/*
 * Binds a ViewBinder through ButterKnife when constructed and holds the returned Unbinder. The
 * pager bases call release when the view is destroyed.
 */
package com.prilanor.android.module.common.base.mvp.butterknife;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.ViewBinder;

@Deprecated
public class BindingDelegate {
    private Unbinder unbinder;

    public BindingDelegate(ViewBinder viewBinder) {
        unbinder = ButterKnife.bind(viewBinder);
    }

    public void release() {
    }
}
