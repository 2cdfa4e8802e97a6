/*
 * Binds the frag_tpl_all_collection_list layout, whose FrameLayout root holds a page loading view,
 * a drag-refresh recycler view and a refresh state view. inflate inflates the layout and hands the
 * root to bind. bind finds the three children in turn and either builds the binding or throws for
 * the first one that is absent. Unlike the RelativeLayout bindings, there is no field aliasing the
 * root; only getRoot exposes it.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.state.PageLoadingView;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragTplAllCollectionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PageLoadingView commonRefreshLoadingView;

  @NonNull
  public final DragRefreshRecyclerView commonRefreshRvView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  private FragTplAllCollectionListBinding(@NonNull FrameLayout rootView,
      @NonNull PageLoadingView commonRefreshLoadingView,
      @NonNull DragRefreshRecyclerView commonRefreshRvView,
      @NonNull RefreshStateView commonRefreshStateView) {
    this.rootView = rootView;
    this.commonRefreshLoadingView = commonRefreshLoadingView;
    this.commonRefreshRvView = commonRefreshRvView;
    this.commonRefreshStateView = commonRefreshStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTplAllCollectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTplAllCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent for layout params but never attached by the
    // inflater. The flag below decides whether it is added.
    View root = inflater.inflate(R.layout.frag_tpl_all_collection_list, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTplAllCollectionListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The three lookups run in field order. For example, if only the state view is absent, the
      // first two succeed, id ends as R.id.common_refresh_state_view, and that name appears in the
      // exception.
      id = R.id.common_refresh_loading_view;
      PageLoadingView commonRefreshLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshLoadingView == null) {
        break missingId;
      }

      id = R.id.common_refresh_rv_view;
      DragRefreshRecyclerView commonRefreshRvView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshRvView == null) {
        break missingId;
      }

      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A non-FrameLayout root with every child
      // present throws ClassCastException, while a root missing a child reports the missing view
      // first.
      return new FragTplAllCollectionListBinding((FrameLayout) rootView, commonRefreshLoadingView,
          commonRefreshRvView, commonRefreshStateView);
    }
    // The numeric id is converted to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
