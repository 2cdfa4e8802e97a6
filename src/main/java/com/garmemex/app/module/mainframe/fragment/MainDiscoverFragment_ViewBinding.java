/*
 * Butter Knife binding for the discover fragment. The constructor looks up each required view in
 * the inflated layout and assigns it straight into the fragment's package-visible fields. Unbind
 * then nulls those fields so the fragment stops holding its views.
 */
package com.garmemex.app.module.mainframe.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.module.mainframe.widget.MediaToolsEntryView;

public final class MainDiscoverFragment_ViewBinding implements Unbinder {
  private MainDiscoverFragment fragment;

  @UiThread
  public MainDiscoverFragment_ViewBinding(MainDiscoverFragment fragment, View source) {
    this.fragment = fragment;
    fragment.titleBar = Utils.findRequiredView(source, R.id.tv_discover_main_title_bar, "field 'titleBar'");
    fragment.navigation = Utils.findRequiredViewAsType(source, R.id.pstb_discover_main_navition, "field 'navigation'", PagerSlidingTabStrip.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_discover_main_content, "field 'viewPager'", ViewPager.class);
    fragment.mediaToolsEntryView = Utils.findRequiredViewAsType(source, R.id.mtv_fragment_tools_entry_container, "field 'mediaToolsEntryView'", MediaToolsEntryView.class);
    fragment.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
  }

  @Override
  public void unbind() {
    MainDiscoverFragment fragment = this.fragment;
    // Clearing this.fragment first makes a second unbind throw instead of running silently.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.titleBar = null;
    fragment.navigation = null;
    fragment.viewPager = null;
    fragment.mediaToolsEntryView = null;
    fragment.refreshStateView = null;
  }
}
