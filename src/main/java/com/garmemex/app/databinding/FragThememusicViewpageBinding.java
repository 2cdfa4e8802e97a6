/*
 * Binds the theme-music pager screen layout. inflate creates the view tree, and bind resolves
 * seven required children by id and wraps them with the root. A lookup that finds nothing ends the
 * chain and throws NullPointerException with that id's resource name. The root is cast to
 * RelativeLayout and kept as both rootView and rlRoot.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragThememusicViewpageBinding implements ViewBinding {
  /**
   * Same object as rlRoot; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final FrameLayout flDialogH5;

  @NonNull
  public final ImageView ivThememusic;

  @NonNull
  public final RelativeLayout llC;

  @NonNull
  public final PagerSlidingTabStrip navigation;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final SuperViewPager viewPager;

  /**
   * Typed only as View, so bind accepts a view of any class under view_top.
   */
  @NonNull
  public final View viewTop;

  private FragThememusicViewpageBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull FrameLayout flDialogH5,
      @NonNull ImageView ivThememusic, @NonNull RelativeLayout llC,
      @NonNull PagerSlidingTabStrip navigation, @NonNull RelativeLayout rlRoot,
      @NonNull SuperViewPager viewPager, @NonNull View viewTop) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.flDialogH5 = flDialogH5;
    this.ivThememusic = ivThememusic;
    this.llC = llC;
    this.navigation = navigation;
    this.rlRoot = rlRoot;
    this.viewPager = viewPager;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragThememusicViewpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragThememusicViewpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching is done separately below so that bind
    // gets this screen's root and not parent.
    View root = inflater.inflate(R.layout.frag_thememusic_viewpage, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragThememusicViewpageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.common_refresh_state_view;
      // The search covers the children of rootView and their subtrees; a null result means the id
      // is absent from this layout.
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.fl_dialog_h5;
      FrameLayout flDialogH5 = ViewBindings.findChildViewById(rootView, id);
      if (flDialogH5 == null) {
        break missingId;
      }

      id = R.id.iv_thememusic;
      ImageView ivThememusic = ViewBindings.findChildViewById(rootView, id);
      if (ivThememusic == null) {
        break missingId;
      }

      id = R.id.ll_c;
      RelativeLayout llC = ViewBindings.findChildViewById(rootView, id);
      if (llC == null) {
        break missingId;
      }

      id = R.id.navigation;
      PagerSlidingTabStrip navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      // Taken as the root itself rather than by lookup, since the child search skips rootView; a
      // root of another class throws ClassCastException here.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.view_pager;
      SuperViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Runs only after all seven lookups return non-null views.
      return new FragThememusicViewpageBinding((RelativeLayout) rootView,
          commonRefreshStateView, flDialogH5, ivThememusic, llC, navigation, rlRoot, viewPager,
          viewTop);
    }
    // Only the first missing id in lookup order is reported, e.g.
    // "com.garmemex.app:id/navigation".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout missing one of these ids fails at bind instead of
    // later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
