/*
 * Gives typed access to the user draft layout: a FrameLayout root holding a PageLoadingView, a
 * DragRefreshRecyclerView and a RefreshStateView. Both inflate methods inflate the layout detached
 * and pass it to bind. bind looks up the three children in that order, reuses the root as rlRoot,
 * and throws with the resource name of the first child it cannot find.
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

public final class FragmentUserDraftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PageLoadingView commonRefreshLoadingView;

  @NonNull
  public final DragRefreshRecyclerView commonRefreshRvView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  /**
   * Not looked up: bind fills it with the root, so it is the same view that getRoot returns.
   */
  @NonNull
  public final FrameLayout rlRoot;

  private FragmentUserDraftBinding(@NonNull FrameLayout rootView,
      @NonNull PageLoadingView commonRefreshLoadingView,
      @NonNull DragRefreshRecyclerView commonRefreshRvView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull FrameLayout rlRoot) {
    this.rootView = rootView;
    this.commonRefreshLoadingView = commonRefreshLoadingView;
    this.commonRefreshRvView = commonRefreshRvView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root element's layout attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root; with attachToParent
    // true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_user_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDraftBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // The three lookups run in a fixed order and each sets id first, so if both the loading view
    // and the list are absent, only common_refresh_loading_view is reported.
    missingId: {
      id = R.id.common_refresh_loading_view;
      PageLoadingView commonRefreshLoadingView = (PageLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshLoadingView == null) {
        break missingId;
      }

      id = R.id.common_refresh_rv_view;
      DragRefreshRecyclerView commonRefreshRvView = (DragRefreshRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshRvView == null) {
        break missingId;
      }

      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = (RefreshStateView) ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      // No lookup and no change to id; a root of another class fails this cast with
      // ClassCastException.
      FrameLayout rlRoot = (FrameLayout) rootView;

      return new FragmentUserDraftBinding((FrameLayout) rootView, commonRefreshLoadingView,
          commonRefreshRvView, commonRefreshStateView, rlRoot);
    }
    // The lines after the block run only after a break, and the resource name has the form
    // package:id/entry for the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
