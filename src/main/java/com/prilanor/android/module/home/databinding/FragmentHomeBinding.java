/*
 * View binding for the fragment_home layout that holds the root ConstraintLayout and six child
 * views found by id. inflate builds the view tree and passes it to bind. bind resolves each
 * required child in a fixed order and either builds the binding or throws with the first id it
 * could not find. Callers keep the binding and reach the views through its final fields instead of
 * looking them up again.
 */
package com.prilanor.android.module.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.glide.lottie.LocalLottieAnimationView;
import com.prilanor.android.module.home.R;
import com.prilanor.android.module.home.widget.HomePullRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomePullRefreshLayout dragRefreshLayoutHome;

  @NonNull
  public final LocalLottieAnimationView ivHomeUserVip;

  @NonNull
  public final AppCompatTextView tvHomeSearchKeyword;

  @NonNull
  public final View viewHomeBottomBg;

  @NonNull
  public final View viewHomeSearchBarGroup;

  @NonNull
  public final View viewHomeTopGroup;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomePullRefreshLayout dragRefreshLayoutHome,
      @NonNull LocalLottieAnimationView ivHomeUserVip,
      @NonNull AppCompatTextView tvHomeSearchKeyword, @NonNull View viewHomeBottomBg,
      @NonNull View viewHomeSearchBarGroup, @NonNull View viewHomeTopGroup) {
    this.rootView = rootView;
    this.dragRefreshLayoutHome = dragRefreshLayoutHome;
    this.ivHomeUserVip = ivHomeUserVip;
    this.tvHomeSearchKeyword = tvHomeSearchKeyword;
    this.viewHomeBottomBg = viewHomeBottomBg;
    this.viewHomeSearchBarGroup = viewHomeSearchBarGroup;
    this.viewHomeTopGroup = viewHomeTopGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then added with addView only when asked. When attachToParent is
    // true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets any failed lookup break out while id still holds the missing
    // resource, so a single throw serves all six checks.
    missingId: {
      // Lookups run in this order, so when several ids are missing the first one in this sequence
      // is reported.
      id = R.id.drag_refresh_layout_home;
      HomePullRefreshLayout dragRefreshLayoutHome = ViewBindings.findChildViewById(rootView, id);
      if (dragRefreshLayoutHome == null) {
        break missingId;
      }

      id = R.id.iv_home_user_vip;
      LocalLottieAnimationView ivHomeUserVip = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeUserVip == null) {
        break missingId;
      }

      id = R.id.tv_home_search_keyword;
      AppCompatTextView tvHomeSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSearchKeyword == null) {
        break missingId;
      }

      id = R.id.view_home_bottom_bg;
      View viewHomeBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeBottomBg == null) {
        break missingId;
      }

      id = R.id.view_home_search_bar_group;
      View viewHomeSearchBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeSearchBarGroup == null) {
        break missingId;
      }

      id = R.id.view_home_top_group;
      View viewHomeTopGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeTopGroup == null) {
        break missingId;
      }

      // Reached only after all six views were found non-null.
      return new FragmentHomeBinding((ConstraintLayout) rootView, dragRefreshLayoutHome,
          ivHomeUserVip, tvHomeSearchKeyword, viewHomeBottomBg, viewHomeSearchBarGroup,
          viewHomeTopGroup);
    }
    // Turns the numeric id into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
