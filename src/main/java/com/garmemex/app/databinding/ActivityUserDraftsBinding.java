/*
 * Binds the activity_user_drafts layout, whose root is a LinearLayout, to seven typed child views.
 * These are an open frame, a tab strip and its surrounding RelativeLayout, a TabPickerView, a
 * title bar, a plain View named transLayout and a ViewPager. inflate builds the tree and passes
 * the root to bind. bind resolves every child by id and either returns a binding holding all of
 * them or throws, naming the first missing one.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.module.userinfo.widget.TabPickerView;

public final class ActivityUserDraftsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flOpen;

  @NonNull
  public final PagerSlidingTabStrip navigation;

  @NonNull
  public final RelativeLayout rlNavigation;

  @NonNull
  public final TabPickerView tabPicker;

  @NonNull
  public final ActionTitleBar titleBar;

  @NonNull
  public final View transLayout;

  @NonNull
  public final ViewPager viewpager;

  private ActivityUserDraftsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flOpen,
      @NonNull PagerSlidingTabStrip navigation, @NonNull RelativeLayout rlNavigation,
      @NonNull TabPickerView tabPicker, @NonNull ActionTitleBar titleBar,
      @NonNull View transLayout, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.flOpen = flOpen;
    this.navigation = navigation;
    this.rlNavigation = rlNavigation;
    this.tabPicker = tabPicker;
    this.titleBar = titleBar;
    this.transLayout = transLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDraftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDraftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, provides layout parameters only. The root is added to it below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_drafts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDraftsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break leaves it at the view that failed, which the
    // message after the block reports.
    int id;
    missingId: {
      id = R.id.fl_open;
      // Children are searched under rootView in declaration order. For example, if fl_open and
      // navigation are found but rl_navigation is not, the break skips the remaining four lookups
      // and the exception names rl_navigation.
      FrameLayout flOpen = ViewBindings.findChildViewById(rootView, id);
      if (flOpen == null) {
        break missingId;
      }

      id = R.id.navigation;
      PagerSlidingTabStrip navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.rl_navigation;
      RelativeLayout rlNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rlNavigation == null) {
        break missingId;
      }

      id = R.id.tab_picker;
      TabPickerView tabPicker = ViewBindings.findChildViewById(rootView, id);
      if (tabPicker == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.trans_layout;
      View transLayout = ViewBindings.findChildViewById(rootView, id);
      if (transLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast needs the root to be a
      // LinearLayout.
      return new ActivityUserDraftsBinding((LinearLayout) rootView, flOpen, navigation,
          rlNavigation, tabPicker, titleBar, transLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
