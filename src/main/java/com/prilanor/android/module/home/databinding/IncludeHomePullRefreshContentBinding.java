/*
 * View binding for the include_home_pull_refresh_content layout. Its root is a CoordinatorLayout
 * holding an app bar, a tab layout, a ViewPager2 and an included layout. bind checks each child id
 * in order and throws with the first missing one. The included view is wrapped through
 * IncludeHomeTopScrollFollowBinding.bind, so that layout's own required views are also checked
 * before this binding is built.
 */
package com.prilanor.android.module.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.prilanor.android.module.home.R;
import com.google.android.material.appbar.FixAppBarLayout;

public final class IncludeHomePullRefreshContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FixAppBarLayout appBarHomeRefreshContent;

  /**
   * A binding, not a view; its root is the included layout found under
   * include_home_top_scroll_follow.
   */
  @NonNull
  public final IncludeHomeTopScrollFollowBinding includeHomeTopScrollFollow;

  @NonNull
  public final DslTabLayout tabLayoutHomeCategory;

  @NonNull
  public final ViewPager2 vpHomeTplContent;

  private IncludeHomePullRefreshContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FixAppBarLayout appBarHomeRefreshContent,
      @NonNull IncludeHomeTopScrollFollowBinding includeHomeTopScrollFollow,
      @NonNull DslTabLayout tabLayoutHomeCategory, @NonNull ViewPager2 vpHomeTplContent) {
    this.rootView = rootView;
    this.appBarHomeRefreshContent = appBarHomeRefreshContent;
    this.includeHomeTopScrollFollow = includeHomeTopScrollFollow;
    this.tabLayoutHomeCategory = tabLayoutHomeCategory;
    this.vpHomeTplContent = vpHomeTplContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomePullRefreshContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomePullRefreshContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent only when asked; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.include_home_pull_refresh_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHomePullRefreshContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup that comes back null breaks out with id set to the resource that was not found,
    // which feeds the single throw below.
    missingId: {
      id = R.id.app_bar_home_refresh_content;
      FixAppBarLayout appBarHomeRefreshContent = ViewBindings.findChildViewById(rootView, id);
      if (appBarHomeRefreshContent == null) {
        break missingId;
      }

      // The include's own id is looked up like any other view, so a missing include breaks out
      // here before its nested binding is built.
      id = R.id.include_home_top_scroll_follow;
      View includeHomeTopScrollFollow = ViewBindings.findChildViewById(rootView, id);
      if (includeHomeTopScrollFollow == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException with its own missing id, and that
      // exception propagates uncaught out of this method.
      IncludeHomeTopScrollFollowBinding binding_includeHomeTopScrollFollow = IncludeHomeTopScrollFollowBinding.bind(includeHomeTopScrollFollow);

      id = R.id.tab_layout_home_category;
      DslTabLayout tabLayoutHomeCategory = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutHomeCategory == null) {
        break missingId;
      }

      id = R.id.vp_home_tpl_content;
      ViewPager2 vpHomeTplContent = ViewBindings.findChildViewById(rootView, id);
      if (vpHomeTplContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root fails with
      // ClassCastException.
      return new IncludeHomePullRefreshContentBinding((CoordinatorLayout) rootView,
          appBarHomeRefreshContent, binding_includeHomeTopScrollFollow, tabLayoutHomeCategory,
          vpHomeTplContent);
    }
    // Turns the numeric id that failed into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
