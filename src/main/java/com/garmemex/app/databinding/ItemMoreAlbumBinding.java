/*
 * Binds the item_more_album layout, rooted in a RelativeLayout, to typed references for twelve
 * descendant views. Two of these are the custom types RoundCornerGifView and TimerTextView.
 * inflate creates the tree from the layout and hands the root to bind. bind looks each child up by
 * id in a fixed order and either returns a binding holding all twelve or throws a
 * NullPointerException naming the first absent id. The references are final, so they stay fixed
 * for the life of the binding.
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

public final class ItemMoreAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPrice;

  /**
   * Typed as RoundCornerGifView. The generic lookup result is cast to this type when bind assigns
   * it, so a view with id ivCover of another class fails there with ClassCastException.
   */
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
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlFuceng;

  @NonNull
  public final TextView tvPrice;

  /**
   * Typed as TimerTextView. As with ivCover, a view under tv_residueTime of a different class
   * fails in bind with ClassCastException rather than returning null.
   */
  @NonNull
  public final TimerTextView tvResidueTime;

  @NonNull
  public final TextView tvTitle;

  private ItemMoreAlbumBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flPrice,
      @NonNull RoundCornerGifView ivCover, @NonNull ImageView ivHot, @NonNull ImageView ivLogo,
      @NonNull ImageView ivPrice, @NonNull LinearLayout llPrice, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rlFuceng, @NonNull TextView tvPrice,
      @NonNull TimerTextView tvResidueTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flPrice = flPrice;
    this.ivCover = ivCover;
    this.ivHot = ivHot;
    this.ivLogo = ivLogo;
    this.ivPrice = ivPrice;
    this.llPrice = llPrice;
    this.llTitle = llTitle;
    this.rl1 = rl1;
    this.rlFuceng = rlFuceng;
    this.tvPrice = tvPrice;
    this.tvResidueTime = tvResidueTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached item with no parent. The root gets no parent-derived layout params
    // until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params, and attachToRoot stays false. If attachToParent is
    // true, the root is added manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_more_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Twelve lookups run in declaration order. Each writes id first, so a break leaves id on the
    // first missing view and skips the remaining checks.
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

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      // Layout ids here mix underscore and camel-case forms, for example rl_fuceng and
      // tv_residueTime next to flPrice, while the fields are all camel case. To trace a field back
      // to the layout, search for the id string used in its lookup.
      id = R.id.rl_fuceng;
      RelativeLayout rlFuceng = ViewBindings.findChildViewById(rootView, id);
      if (rlFuceng == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_residueTime;
      TimerTextView tvResidueTime = ViewBindings.findChildViewById(rootView, id);
      if (tvResidueTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup. A root of another type
      // therefore throws ClassCastException only when no child is missing.
      return new ItemMoreAlbumBinding((RelativeLayout) rootView, flPrice, ivCover, ivHot, ivLogo,
          ivPrice, llPrice, llTitle, rl1, rlFuceng, tvPrice, tvResidueTime, tvTitle);
    }
    // Converts the numeric id to its resource name. For example, a missing tv_residueTime produces
    // a message ending in id/tv_residueTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
