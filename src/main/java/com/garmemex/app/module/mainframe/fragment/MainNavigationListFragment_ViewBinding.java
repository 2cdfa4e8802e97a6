/*
 * Butter Knife binding for the category fragment. It assigns the required views into the
 * fragment's fields and wires the search container's click to doSearchClick. Each click passes
 * through a click session with a condition. The fragment's onPreClick and onPostClick hooks run
 * around the session. Unbind nulls the fields and removes the click listener.
 */
package com.garmemex.app.module.mainframe.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public class MainNavigationListFragment_ViewBinding implements Unbinder {
  private MainNavigationListFragment fragment;

  private View searchClickView;

  @UiThread
  public MainNavigationListFragment_ViewBinding(final MainNavigationListFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pstp_main_type_list_recommend_menu, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.cvp_main_type_list_container, "field 'viewPager'", ViewPager.class);
    fragment.tvSearchHotKey = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearchHotKey'", TextView.class);
    fragment.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
    View view;
    // One view lookup serves both the vpSearchContainer field and the doSearchClick click target.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'vpSearchContainer' and method 'doSearchClick'");
    fragment.vpSearchContainer = Utils.castView(view, R.id.ll_search, "field 'vpSearchContainer'", ViewGroup.class);
    // Kept so unbind can detach the listener from the same view.
    searchClickView = view;
    // Each click builds a session whose only condition is checkLightClick. onPostClick runs only
    // when session.proceed(true) returns true.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // The array is created before the session and filled afterward, so the condition can
        // capture the session it checks.
        final Condition[] conditions = new Condition[1];

        final ClickSession session = new ClickSession(fragment, p0, "", new String[]{}, conditions, new MethodExecutor("doSearchClick") {
          @Override
          protected Object execute() {
            fragment.doSearchClick();
            return null;
          }
        }, false);

        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return fragment.checkLightClick(session);
          }
        };

        // onPreClick runs on every click, before the condition is evaluated.
        fragment.onPreClick(session);
        if (session.proceed(true)) {
          fragment.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNavigationListFragment fragment = this.fragment;
    // Clearing this.fragment first makes a second unbind throw.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.pagerSlidingTabStrip = null;
    fragment.viewPager = null;
    fragment.tvSearchHotKey = null;
    fragment.refreshStateView = null;
    fragment.vpSearchContainer = null;

    // Removing the listener drops the anonymous listener's reference to the fragment held by the
    // view.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
