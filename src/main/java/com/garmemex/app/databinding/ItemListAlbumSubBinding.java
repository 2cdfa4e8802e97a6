/*
 * Binds the item_list_album_sub layout: a RelativeLayout root holding a FrameLayout, a
 * RoundCornerGifView, three ImageViews, a LinearLayout, two RelativeLayouts, two TextViews and a
 * TimerTextView. The inflate overloads build the view tree, attach it to a parent only on request,
 * and pass it to bind. bind resolves all eleven children by id in declaration order. It either
 * returns a holder whose final fields reference them or throws an NPE naming the first absent id.
 * The holder stores nothing beyond these references.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerGifView;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.TimerTextView;

public final class ItemListAlbumSubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPrice;

  @NonNull
  public final RoundCornerGifView ivCover;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlResidueTime;

  @NonNull
  public final TextView tvMoreTop;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TimerTextView tvResidueTime;

  /**
   * Private, and called only at the end of bind, so every field here is non-null once the object
   * exists.
   */
  private ItemListAlbumSubBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPrice, @NonNull RoundCornerGifView ivCover,
      @NonNull ImageView ivHot, @NonNull ImageView ivLogo, @NonNull ImageView ivPrice,
      @NonNull LinearLayout llPrice, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rlResidueTime, @NonNull TextView tvMoreTop,
      @NonNull TextView tvPrice, @NonNull TimerTextView tvResidueTime) {
    this.rootView = rootView;
    this.flPrice = flPrice;
    this.ivCover = ivCover;
    this.ivHot = ivHot;
    this.ivLogo = ivLogo;
    this.ivPrice = ivPrice;
    this.llPrice = llPrice;
    this.rl1 = rl1;
    this.rlResidueTime = rlResidueTime;
    this.tvMoreTop = tvMoreTop;
    this.tvPrice = tvPrice;
    this.tvResidueTime = tvResidueTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListAlbumSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListAlbumSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the attach decision with
    // attachToParent while still deriving layout params from parent.
    View root = inflater.inflate(R.layout.item_list_album_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListAlbumSubBinding bind(@NonNull View rootView) {

    // id is overwritten before each lookup and read only after a break. If ivHot and tvPrice are
    // both absent, the block exits at ivHot, id equals R.id.ivHot, and only that name reaches the
    // message.
    int id;
    missingId: {
      id = R.id.flPrice;
      FrameLayout flPrice = ViewBindings.findChildViewById(rootView, id);
      if (flPrice == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RoundCornerGifView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivHot;
      ImageView ivHot = ViewBindings.findChildViewById(rootView, id);
      if (ivHot == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivPrice;
      ImageView ivPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivPrice == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      // The field rlResidueTime maps to the id rl_residueTime, so renaming the field does not
      // change which id is searched.
      id = R.id.rl_residueTime;
      RelativeLayout rlResidueTime = ViewBindings.findChildViewById(rootView, id);
      if (rlResidueTime == null) {
        break missingId;
      }

      id = R.id.tvMoreTop;
      TextView tvMoreTop = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTop == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_residueTime;
      // findChildViewById is generic, so the cast to TimerTextView happens at this assignment. A
      // view with this id of another class fails with ClassCastException here, not with a null.
      TimerTextView tvResidueTime = ViewBindings.findChildViewById(rootView, id);
      if (tvResidueTime == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed.
      return new ItemListAlbumSubBinding((RelativeLayout) rootView, flPrice, ivCover, ivHot, ivLogo,
          ivPrice, llPrice, rl1, rlResidueTime, tvMoreTop, tvPrice, tvResidueTime);
    }
    // getResourceName expands the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
