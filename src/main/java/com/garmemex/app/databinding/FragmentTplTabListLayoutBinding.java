/*
 * Gives typed access to the tab list layout: a RefreshStateView, an ImageView and its
 * RelativeLayout root. Both inflate paths inflate the layout without attaching it and then hand it
 * to bind. bind finds the two children by id, one after another, and stops with an exception
 * naming the first one missing.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragmentTplTabListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RelativeLayout rlRoot;

  private FragmentTplTabListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull ImageView ivTop,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.ivTop = ivTop;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTplTabListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTplTabListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself; the manual addView needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tpl_tab_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTplTabListLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Leaving this block through a break is the only way to reach the error lines, and id then
    // holds the id of the view that failed.
    missingId: {
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = (RefreshStateView) ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it cannot cause a break; a root of another class
      // fails the cast with ClassCastException.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new FragmentTplTabListLayoutBinding((RelativeLayout) rootView, commonRefreshStateView,
          ivTop, rlRoot);
    }
    // A missing ivTop, for example, yields a name of the form package:id/ivTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
