/*
 * Binds a search-result fragment's views. The constructor looks up each view by id under the given
 * root and stores it in the fragment's fields, and unbind sets those fields back to null. The
 * binding holds the fragment as its target until unbind, which can succeed only once.
 */
package com.garmemex.app.module.serach.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public class FragSearchResult_ViewBinding implements Unbinder {
  private FragSearchResult target;

  @UiThread
  public FragSearchResult_ViewBinding(FragSearchResult target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view has
    // the wrong type, so a layout lacking any of these ids fails at bind time.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.common_refresh_rv_view, "field 'refreshView'", DragRefreshRecyclerView.class);
    target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    // Only a plain View is needed here, so no type is checked.
    target.transLayout = Utils.findRequiredView(source, R.id.trans_layout, "field 'transLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSearchResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.refreshView = null;
    target.refreshStateView = null;
    target.rlSort = null;
    target.tvSort = null;
    target.ivSort = null;
    target.rlFilter = null;
    target.tvFilter = null;
    target.ivFilter = null;
    target.transLayout = null;
  }
}
