/*
 * Binds a list item layout holding a GIF cover, an image cover, three image views, a title group,
 * two SuperRelativeLayout containers, a RelativeLayout, a type label, a TimerTextView and a title.
 * The root is inflated, then bind resolves twelve children by id in field order and stores them.
 * The root itself is kept as both rootView and rlLayout. If any child is missing, construction
 * stops there and the thrown exception names that id, so a returned binding never holds a null
 * field.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerGifView;
import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.TimerTextView;

public final class ListItemCommonRvLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind requires both cover views, so every item carries a GIF view and a still image view at the
   * same time.
   */
  @NonNull
  public final RoundCornerGifView ivCommonGifCover;

  @NonNull
  public final RoundCornerImageView ivCommonImgCover;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llCommTplTitleGroup;

  @NonNull
  public final SuperRelativeLayout rl1;

  @NonNull
  public final SuperRelativeLayout rlAd;

  @NonNull
  public final RelativeLayout rlFuceng;

  /**
   * Same object as rootView, but public. rootView itself is private and reached through getRoot.
   */
  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final AppCompatTextView tvCommTplTypeLabel;

  /**
   * Typed as the app's own TimerTextView, so the view under tv_residueTime must be of that class.
   * Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TimerTextView tvResidueTime;

  @NonNull
  public final TextView tvTitle;

  private ListItemCommonRvLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundCornerGifView ivCommonGifCover,
      @NonNull RoundCornerImageView ivCommonImgCover, @NonNull ImageView ivLogo,
      @NonNull ImageView ivNew, @NonNull ImageView ivVip,
      @NonNull LinearLayout llCommTplTitleGroup, @NonNull SuperRelativeLayout rl1,
      @NonNull SuperRelativeLayout rlAd, @NonNull RelativeLayout rlFuceng,
      @NonNull RelativeLayout rlLayout, @NonNull AppCompatTextView tvCommTplTypeLabel,
      @NonNull TimerTextView tvResidueTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCommonGifCover = ivCommonGifCover;
    this.ivCommonImgCover = ivCommonImgCover;
    this.ivLogo = ivLogo;
    this.ivNew = ivNew;
    this.ivVip = ivVip;
    this.llCommTplTitleGroup = llCommTplTitleGroup;
    this.rl1 = rl1;
    this.rlAd = rlAd;
    this.rlFuceng = rlFuceng;
    this.rlLayout = rlLayout;
    this.tvCommTplTypeLabel = tvCommTplTypeLabel;
    this.tvResidueTime = tvResidueTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommonRvLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonRvLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout params.
    // Attaching is then done by addView, and only when asked.
    View root = inflater.inflate(R.layout.list_item_common_rv_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonRvLayoutBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child view that is not found.
    int id;
    // Checks run in field order, so when several ids are missing, only the first one is reported,
    // for example iv_common_gif_cover before ivLogo.
    missingId: {
      id = R.id.iv_common_gif_cover;
      RoundCornerGifView ivCommonGifCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonGifCover == null) {
        break missingId;
      }

      id = R.id.iv_common_img_cover;
      RoundCornerImageView ivCommonImgCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonImgCover == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_comm_tpl_title_group;
      LinearLayout llCommTplTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (llCommTplTitleGroup == null) {
        break missingId;
      }

      id = R.id.rl1;
      SuperRelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_ad;
      SuperRelativeLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      id = R.id.rl_fuceng;
      RelativeLayout rlFuceng = ViewBindings.findChildViewById(rootView, id);
      if (rlFuceng == null) {
        break missingId;
      }

      // rlLayout is the root itself, taken by cast with no null check. A root that is not a
      // RelativeLayout throws ClassCastException here, after the nine lookups above have already
      // run.
      RelativeLayout rlLayout = (RelativeLayout) rootView;

      id = R.id.tv_comm_tpl_type_label;
      AppCompatTextView tvCommTplTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCommTplTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_residueTime;
      TimerTextView tvResidueTime = ViewBindings.findChildViewById(rootView, id);
      if (tvResidueTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The rootView and rlLayout arguments both receive the same root instance.
      return new ListItemCommonRvLayoutBinding((RelativeLayout) rootView, ivCommonGifCover,
          ivCommonImgCover, ivLogo, ivNew, ivVip, llCommTplTitleGroup, rl1, rlAd, rlFuceng, rlLayout,
          tvCommTplTypeLabel, tvResidueTime, tvTitle);
    }
    // Example: if every view up to rl_ad is present but rl_fuceng is absent, id is R.id.rl_fuceng
    // when the block is left, so the message names rl_fuceng.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
