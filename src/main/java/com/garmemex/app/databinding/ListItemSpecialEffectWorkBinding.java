/*
 * Binds a list item for a special effect work entry, exposing nine views as typed fields. The
 * views are a GIF cover, an image cover, a logo, a loading image, a making container, an image
 * group, a loading tip, a title and a type label. Both inflate overloads pass the new view to
 * bind. bind looks the nine views up in a fixed order, stops at the first one missing and reports
 * it by resource name, so a returned binding never holds a null field.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerGifView;
import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.garmemex.app.R;

public final class ListItemSpecialEffectWorkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundCornerGifView ivEffectWorkItemGifCover;

  @NonNull
  public final RoundCornerImageView ivEffectWorkItemImgCover;

  @NonNull
  public final AppCompatImageView ivEffectWorkItemImgLogo;

  @NonNull
  public final AppCompatImageView ivEffectWorkItemLoading;

  @NonNull
  public final LinearLayout llEffectWorkItemMaking;

  @NonNull
  public final SuperRelativeLayout rlEffectWorkItemImgGroup;

  @NonNull
  public final AppCompatTextView tvEffectWorkItemLoadingTip;

  @NonNull
  public final AppCompatTextView tvEffectWorkItemTitle;

  @NonNull
  public final AppCompatTextView tvEffectWorkItemTypeLabel;

  /**
   * Private and called only from bind once all nine views are found; the fields are final and set
   * only here.
   */
  private ListItemSpecialEffectWorkBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerGifView ivEffectWorkItemGifCover,
      @NonNull RoundCornerImageView ivEffectWorkItemImgCover,
      @NonNull AppCompatImageView ivEffectWorkItemImgLogo,
      @NonNull AppCompatImageView ivEffectWorkItemLoading,
      @NonNull LinearLayout llEffectWorkItemMaking,
      @NonNull SuperRelativeLayout rlEffectWorkItemImgGroup,
      @NonNull AppCompatTextView tvEffectWorkItemLoadingTip,
      @NonNull AppCompatTextView tvEffectWorkItemTitle,
      @NonNull AppCompatTextView tvEffectWorkItemTypeLabel) {
    this.rootView = rootView;
    this.ivEffectWorkItemGifCover = ivEffectWorkItemGifCover;
    this.ivEffectWorkItemImgCover = ivEffectWorkItemImgCover;
    this.ivEffectWorkItemImgLogo = ivEffectWorkItemImgLogo;
    this.ivEffectWorkItemLoading = ivEffectWorkItemLoading;
    this.llEffectWorkItemMaking = llEffectWorkItemMaking;
    this.rlEffectWorkItemImgGroup = rlEffectWorkItemImgGroup;
    this.tvEffectWorkItemLoadingTip = tvEffectWorkItemLoadingTip;
    this.tvEffectWorkItemTitle = tvEffectWorkItemTitle;
    this.tvEffectWorkItemTypeLabel = tvEffectWorkItemTypeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSpecialEffectWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item gets no container layout parameters until the caller adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSpecialEffectWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this item's root rather than the parent, which bind needs
    // for its child search. Attaching is done after inflation, and only on request.
    View root = inflater.inflate(R.layout.list_item_special_effect_work, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSpecialEffectWorkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these nine lookups decides which ID the exception names when several are
      // missing; reordering them changes the reported view, not the result.
      id = R.id.iv_effect_work_item_gif_cover;
      // The generic return is cast to RoundCornerGifView on assignment, so a different view class
      // under this ID throws ClassCastException instead of reaching the null check; the same holds
      // for each typed lookup below.
      RoundCornerGifView ivEffectWorkItemGifCover = ViewBindings.findChildViewById(rootView, id);
      if (ivEffectWorkItemGifCover == null) {
        break missingId;
      }

      id = R.id.iv_effect_work_item_img_cover;
      RoundCornerImageView ivEffectWorkItemImgCover = ViewBindings.findChildViewById(rootView, id);
      if (ivEffectWorkItemImgCover == null) {
        break missingId;
      }

      id = R.id.iv_effect_work_item_img_logo;
      AppCompatImageView ivEffectWorkItemImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivEffectWorkItemImgLogo == null) {
        break missingId;
      }

      id = R.id.iv_effect_work_item_loading;
      AppCompatImageView ivEffectWorkItemLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivEffectWorkItemLoading == null) {
        break missingId;
      }

      id = R.id.ll_effect_work_item_making;
      // Absence of any single view, such as this container, aborts the whole bind; no partial
      // binding is returned.
      LinearLayout llEffectWorkItemMaking = ViewBindings.findChildViewById(rootView, id);
      if (llEffectWorkItemMaking == null) {
        break missingId;
      }

      id = R.id.rl_effect_work_item_img_group;
      // SuperRelativeLayout is a library container type; like the others it must be a descendant
      // of the root, not the root itself.
      SuperRelativeLayout rlEffectWorkItemImgGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlEffectWorkItemImgGroup == null) {
        break missingId;
      }

      id = R.id.tv_effect_work_item_loading_tip;
      AppCompatTextView tvEffectWorkItemLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectWorkItemLoadingTip == null) {
        break missingId;
      }

      id = R.id.tv_effect_work_item_title;
      AppCompatTextView tvEffectWorkItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectWorkItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_effect_work_item_type_label;
      // Last lookup; reaching the return below means all nine views were found.
      AppCompatTextView tvEffectWorkItemTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectWorkItemTypeLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a wrong root type
      // shows up as ClassCastException at this point.
      return new ListItemSpecialEffectWorkBinding((ConstraintLayout) rootView,
          ivEffectWorkItemGifCover, ivEffectWorkItemImgCover, ivEffectWorkItemImgLogo,
          ivEffectWorkItemLoading, llEffectWorkItemMaking, rlEffectWorkItemImgGroup,
          tvEffectWorkItemLoadingTip, tvEffectWorkItemTitle, tvEffectWorkItemTypeLabel);
    }
    // For example, if only the title view is missing, the first seven lookups succeed, id equals
    // R.id.tv_effect_work_item_title, and the message ends with
    // package:id/tv_effect_work_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
