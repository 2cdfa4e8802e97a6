/*
 * Gives typed access to the views of the fragment_extract_album_list_layout layout: a FrameLayout
 * root holding a DragRefreshRecyclerView and a RefreshStateView. Either inflate method builds the
 * view tree and hands it to bind. bind finds both children, casts the root and stores all three in
 * final fields, so a binding exists only once every required view was found.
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

import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragmentExtractAlbumListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DragRefreshRecyclerView commonRefreshRvView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  private FragmentExtractAlbumListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull DragRefreshRecyclerView commonRefreshRvView,
      @NonNull RefreshStateView commonRefreshStateView) {
    this.rootView = rootView;
    this.commonRefreshRvView = commonRefreshRvView;
    this.commonRefreshStateView = commonRefreshStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtractAlbumListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters are applied to the root and nothing is
    // attached; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtractAlbumListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it. Attaching
    // is left to the next step, so attachToParent set to true with a null parent fails there with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_extract_album_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtractAlbumListLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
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

      // Reached only when both lookups succeeded; the cast assumes the layout root is a
      // FrameLayout, and any other root type throws ClassCastException here.
      return new FragmentExtractAlbumListLayoutBinding((FrameLayout) rootView, commonRefreshRvView,
          commonRefreshStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
