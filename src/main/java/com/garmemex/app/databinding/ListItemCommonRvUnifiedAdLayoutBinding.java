/*
 * Binds a list item layout made of a SuperRelativeLayout, a NativeAdContainer, two
 * RoundCornerImageView images, two other image views, a LinearLayout row, a MediaView and four
 * text views. inflate builds the tree and passes its root to bind. bind resolves twelve children
 * by id in field order and keeps the root under both rootView and rlLayout. The first child that
 * cannot be found stops the lookup and is named in the thrown exception, so every field of a
 * returned binding is set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.garmemex.app.R;

public final class ListItemCommonRvUnifiedAdLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperRelativeLayout flAd;

  @NonNull
  public final NativeAdContainer gdtAdContainer;

  /**
   * ivGdtImage and ivTtImage share a type, and bind requires both, so the layout must contain both
   * image views.
   */
  @NonNull
  public final RoundCornerImageView ivGdtImage;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final RoundCornerImageView ivTtImage;

  @NonNull
  public final LinearLayout llDesc;

  /**
   * The generic lookup casts to MediaView, so a view of another class under media_view makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView tvAdTip;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescSecond;

  @NonNull
  public final TextView tvTitle;

  private ListItemCommonRvUnifiedAdLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SuperRelativeLayout flAd, @NonNull NativeAdContainer gdtAdContainer,
      @NonNull RoundCornerImageView ivGdtImage, @NonNull ImageView ivLogo, @NonNull ImageView ivMute,
      @NonNull RoundCornerImageView ivTtImage, @NonNull LinearLayout llDesc,
      @NonNull MediaView mediaView, @NonNull RelativeLayout rlLayout, @NonNull TextView tvAdTip,
      @NonNull TextView tvDesc, @NonNull TextView tvDescSecond, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flAd = flAd;
    this.gdtAdContainer = gdtAdContainer;
    this.ivGdtImage = ivGdtImage;
    this.ivLogo = ivLogo;
    this.ivMute = ivMute;
    this.ivTtImage = ivTtImage;
    this.llDesc = llDesc;
    this.mediaView = mediaView;
    this.rlLayout = rlLayout;
    this.tvAdTip = tvAdTip;
    this.tvDesc = tvDesc;
    this.tvDescSecond = tvDescSecond;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommonRvUnifiedAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonRvUnifiedAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment, if any, happens in the next step and
    // then needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_common_rv_unified_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonRvUnifiedAdLayoutBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child view that is not found.
    int id;
    // Lookups follow field order, which decides which id is named when more than one is missing.
    missingId: {
      id = R.id.fl_ad;
      SuperRelativeLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.gdt_ad_container;
      NativeAdContainer gdtAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (gdtAdContainer == null) {
        break missingId;
      }

      id = R.id.iv_gdt_image;
      RoundCornerImageView ivGdtImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGdtImage == null) {
        break missingId;
      }

      // Looks up iv_logo. The common list item binding resolves its logo under a different id,
      // ivLogo, so the two layouts cannot stand in for each other here.
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_tt_image;
      RoundCornerImageView ivTtImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTtImage == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      // The root is cast, not looked up, and also serves as rlLayout. A root that is not a
      // RelativeLayout throws ClassCastException after eight lookups have already succeeded.
      RelativeLayout rlLayout = (RelativeLayout) rootView;

      id = R.id.tv_ad_tip;
      TextView tvAdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTip == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_second;
      TextView tvDescSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvDescSecond == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and rlLayout are passed the same instance.
      return new ListItemCommonRvUnifiedAdLayoutBinding((RelativeLayout) rootView, flAd,
          gdtAdContainer, ivGdtImage, ivLogo, ivMute, ivTtImage, llDesc, mediaView, rlLayout,
          tvAdTip, tvDesc, tvDescSecond, tvTitle);
    }
    // Example: if fl_ad through tv_desc resolve but tv_desc_second does not, id holds
    // R.id.tv_desc_second and that name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
