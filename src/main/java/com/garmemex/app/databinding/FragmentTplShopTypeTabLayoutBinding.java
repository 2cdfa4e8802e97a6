/*
 * Gives typed access to the shop type tab layout: a RefreshStateView, an ImageView and the
 * RelativeLayout root. Both inflate methods inflate the layout detached and hand it to bind. bind
 * looks up the two children by id in order and throws with the resource name of the first one it
 * cannot find.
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

public final class FragmentTplShopTypeTabLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RelativeLayout rlRoot;

  private FragmentTplShopTypeTabLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentTplShopTypeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTplShopTypeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's root; with attachToParent
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tpl_shop_type_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTplShopTypeTabLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // id is set before each lookup, so a break carries the missing view's id to the lines after
    // the block; these lines run only after a break, because the block ends in a return.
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

      // The root is reused, not looked up, so rlRoot and getRoot() are one view and id keeps its
      // last value.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new FragmentTplShopTypeTabLayoutBinding((RelativeLayout) rootView,
          commonRefreshStateView, ivTop, rlRoot);
    }
    // If ivTop is absent, for example, the name has the form package:id/ivTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
