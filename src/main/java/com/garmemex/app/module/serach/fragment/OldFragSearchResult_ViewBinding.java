/*
 * Binds the views of an OldFragSearchResult from a root view and later releases them. The
 * constructor looks up each view by id and stores it in the matching field of the target, casting
 * to the declared type where one is given. unbind nulls those same fields and the stored target,
 * so a binder can be unbound only once.
 */
package com.garmemex.app.module.serach.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public class OldFragSearchResult_ViewBinding implements Unbinder {

    /**
     * Set from construction until unbind; null means the bindings were already cleared.
     */
    private OldFragSearchResult target;

    @UiThread
    public OldFragSearchResult_ViewBinding(OldFragSearchResult target, View source) {
        this.target = target;

        // Every lookup is required: if the id is missing from source, the call fails here, and the
        // quoted field name appears in the error instead of a null field being left behind.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.common_refresh_rv_view, "field 'refreshView'", DragRefreshRecyclerView.class);
        target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
        target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
        target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
        target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
        // These three are bound as plain View with no cast, so whatever view type sits at these
        // ids is accepted.
        target.indicatorFilter = Utils.findRequiredView(source, R.id.indicator_filter, "field 'indicatorFilter'");
        target.indicatorSort = Utils.findRequiredView(source, R.id.indicator_sort, "field 'indicatorSort'");
        target.transLayout = Utils.findRequiredView(source, R.id.trans_layout, "field 'transLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OldFragSearchResult target = this.target;
        // A second call throws rather than doing nothing, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshView = null;
        target.refreshStateView = null;
        target.rlSort = null;
        target.tvSort = null;
        target.ivSort = null;
        target.rlFilter = null;
        target.tvFilter = null;
        target.ivFilter = null;
        target.indicatorFilter = null;
        target.indicatorSort = null;
        target.transLayout = null;
    }
}
