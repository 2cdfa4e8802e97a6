/*
 * Looks up the list, the search box and the state view in the inflated layout and stores them in
 * the fragment's fields, failing when a required view is missing. searchView keeps the search box
 * so that unbind() can remove its click listener.
 */
package com.garmemex.app.module.media.music.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

/**
 * Binds the fragment's three views and the search click; unbind() reverses all of it.
 */
public class NativeMusicRvFragment_ViewBinding implements Unbinder {
  private NativeMusicRvFragment target;

  private View searchView;

  @UiThread
  public NativeMusicRvFragment_ViewBinding(final NativeMusicRvFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_nativemusic, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click method, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'search'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    searchView = view;
    view.setOnClickListener(new NativeMusicRvFragment_ViewBinding$1(this, target));
    target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeMusicRvFragment target = this.target;
    // A second unbind() throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.etSearch = null;
    target.refreshStateView = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
