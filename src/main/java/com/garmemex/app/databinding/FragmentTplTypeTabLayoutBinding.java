/*
 * Gives typed access to the type tab layout: a RefreshStateView, a RecyclerViewWrapper and the
 * RelativeLayout root. The inflate methods inflate the layout detached and defer to bind, which
 * finds the two children by id and reuses the root as rlRoot. A child that cannot be found stops
 * bind with an exception naming that child's resource.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragmentTplTypeTabLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RecyclerViewWrapper rvFragTplTypeTabTag;

  private FragmentTplTypeTabLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull RelativeLayout rlRoot,
      @NonNull RecyclerViewWrapper rvFragTplTypeTabTag) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.rlRoot = rlRoot;
    this.rvFragTplTypeTabTag = rvFragTplTypeTabTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTplTypeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the layout root's layout attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTplTypeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_tpl_type_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTplTypeTabLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Only a break reaches the lines after this block, since the block always ends in its return;
    // id is set before each lookup so that it names the failed one.
    missingId: {
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = (RefreshStateView) ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      // Taken between the two lookups without touching id; no break can follow before id is
      // reassigned, so the error still names the right view.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rv_frag_tpl_type_tab_tag;
      RecyclerViewWrapper rvFragTplTypeTabTag = (RecyclerViewWrapper) ViewBindings.findChildViewById(rootView, id);
      if (rvFragTplTypeTabTag == null) {
        break missingId;
      }

      return new FragmentTplTypeTabLayoutBinding((RelativeLayout) rootView, commonRefreshStateView,
          rlRoot, rvFragTplTypeTabTag);
    }
    // If rv_frag_tpl_type_tab_tag is absent, for example, the name has the form
    // package:id/rv_frag_tpl_type_tab_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
