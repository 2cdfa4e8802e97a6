/*
 * Binds the frag_tpl_album_list layout, whose RelativeLayout root holds a refresh-capable recycler
 * view and a frame layout. inflate inflates the layout and calls bind. bind looks up both
 * children, throws if either is absent, and fills the final fields.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.recycler.DragRefreshNavRecyclerView;
import com.garmemex.app.R;

public final class FragTplAlbumListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DragRefreshNavRecyclerView commonRefreshRvView;

  @NonNull
  public final FrameLayout flPiece;

  /**
   * This is the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  private FragTplAlbumListBinding(@NonNull RelativeLayout rootView,
      @NonNull DragRefreshNavRecyclerView commonRefreshRvView, @NonNull FrameLayout flPiece,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.commonRefreshRvView = commonRefreshRvView;
    this.flPiece = flPiece;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTplAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTplAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root even when a
    // parent is given. Attaching happens only in the explicit addView below.
    View root = inflater.inflate(R.layout.frag_tpl_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTplAlbumListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order. If both children are absent, the message reports
      // common_refresh_rv_view, since the first failure ends the block.
      id = R.id.common_refresh_rv_view;
      DragRefreshNavRecyclerView commonRefreshRvView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshRvView == null) {
        break missingId;
      }

      id = R.id.fl_piece;
      FrameLayout flPiece = ViewBindings.findChildViewById(rootView, id);
      if (flPiece == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, and only after both lookups have
      // passed.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new FragTplAlbumListBinding((RelativeLayout) rootView, commonRefreshRvView, flPiece,
          rlRoot);
    }
    // The id left over from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
