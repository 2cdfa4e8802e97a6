/*
 * Binds two views of a MainNavgationTabFragment from its inflated layout and releases them again:
 * the constructor looks each one up by id and stores it in the fragment's fields, and unbind nulls
 * those fields and drops the held fragment.
 */
package com.garmemex.app.module.navigation.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public class MainNavgationTabFragment_ViewBinding implements Unbinder {
    private MainNavgationTabFragment target;

    @UiThread
    public MainNavgationTabFragment_ViewBinding(MainNavgationTabFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type, and the quoted text names the field in that error.
        target.rvTypeTabTag = Utils.findRequiredViewAsType(source, R.id.rv_frag_tpl_type_tab_tag, "field 'rvTypeTabTag'", RecyclerViewWrapper.class);
        target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainNavgationTabFragment target = this.target;
        // Because target is nulled below, a second unbind call throws here, so a binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTypeTabTag = null;
        target.refreshStateView = null;
    }
}
