/*
 * Binds the activity_topic_category layout to six typed child views under a RelativeLayout root: a
 * refresh state view, a tab strip with its ViewPager, a content frame, a plain View named iDriver
 * and a title bar. The inflate overloads build the tree and pass its root to bind. bind resolves
 * each child by id in a fixed order and fails on the first one that is absent. Callers read the
 * public final fields afterwards, and the binding keeps no other state.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class ActivityTopicCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final PagerSlidingTabStrip selnelioTemplateNavTab;

  @NonNull
  public final ViewPager selnelioTemplateNavViewPager;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final View iDriver;

  @NonNull
  public final ActionTitleBar titleBar;

  private ActivityTopicCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView,
      @NonNull PagerSlidingTabStrip selnelioTemplateNavTab,
      @NonNull ViewPager selnelioTemplateNavViewPager, @NonNull FrameLayout flContent,
      @NonNull View iDriver, @NonNull ActionTitleBar titleBar) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.selnelioTemplateNavTab = selnelioTemplateNavTab;
    this.selnelioTemplateNavViewPager = selnelioTemplateNavViewPager;
    this.flContent = flContent;
    this.iDriver = iDriver;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent's layout parameters apply to the root
    // without attaching it. Attaching, if asked, happens once below, so a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_topic_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicCategoryBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after a break out of the labelled block, it still
    // names the view that was not found.
    int id;
    missingId: {
      id = R.id.common_refresh_state_view;
      // findChildViewById searches the views below rootView, not rootView itself. Lookups run in
      // this order and stop at the first miss. For example, if the refresh state view exists but
      // the tab strip does not, id holds selnelio_template_nav_tab, the later four views are never
      // searched, and the message names that id.
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.selnelio_template_nav_tab;
      PagerSlidingTabStrip selnelioTemplateNavTab = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTemplateNavTab == null) {
        break missingId;
      }

      id = R.id.selnelio_template_nav_view_pager;
      ViewPager selnelioTemplateNavViewPager = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTemplateNavViewPager == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iDriver;
      View iDriver = ViewBindings.findChildViewById(rootView, id);
      if (iDriver == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityTopicCategoryBinding((RelativeLayout) rootView, commonRefreshStateView,
          selnelioTemplateNavTab, selnelioTemplateNavViewPager, flContent, iDriver, titleBar);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
