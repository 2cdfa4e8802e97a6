/*
 * Binds the item_list_collection layout: a RelativeLayout root containing a RoundCornerImageView
 * with id ivCover and an ImageView with id ivLogo. inflate builds the tree, attaches it to the
 * parent when asked, and hands it to bind. bind finds both children and returns a holder, or
 * throws an NPE naming the first id that is missing.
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

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.garmemex.app.R;

public final class ItemListCollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundCornerImageView ivCover;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Refers to the same object that getRoot returns, since bind fills it from the root view itself.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * Private, so instances come only from bind, with both children found.
   */
  private ItemListCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundCornerImageView ivCover, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivLogo = ivLogo;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added manually, so it joins parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListCollectionBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // ivCover is checked before ivLogo. If both are missing, the exception names ivCover only.
      id = R.id.ivCover;
      RoundCornerImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // rlRoot is taken from the root after the lookups. A root that is not a RelativeLayout
      // passes the id checks and then fails here with ClassCastException.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new ItemListCollectionBinding((RelativeLayout) rootView, ivCover, ivLogo, rlRoot);
    }
    // id still holds the id whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
