/*
 * Wraps the inflated dialog_vip_coin_recharge layout and exposes its root and eight child views as
 * typed final fields. Either inflate overload builds the view tree and passes it to bind. Callers
 * can also call bind directly on a tree inflated elsewhere. bind finds each required child by id
 * and hands them to the private constructor. Once built, the binding holds fixed references and
 * does no further lookups, so a child swapped into the hierarchy later is not seen through these
 * fields.
 */
package com.prilanor.android.module.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prilanor.android.module.template.R;
import com.prilanor.android.ui.custom.container.SuperConstraintLayout;
import com.noober.background.view.BLView;

public final class DialogVipCoinRechargeBinding implements ViewBinding {
  /**
   * Holds the same object as constraintVipCoinRecharge and is returned through getRoot.
   */
  @NonNull
  private final SuperConstraintLayout rootView;

  /**
   * This field is not looked up by id: bind assigns the root view itself to it, so it is the same
   * instance that getRoot returns.
   */
  @NonNull
  public final SuperConstraintLayout constraintVipCoinRecharge;

  @NonNull
  public final AppCompatImageView ivRechargeOpenVipGuide;

  @NonNull
  public final AppCompatImageView ivRechargeTopClose;

  @NonNull
  public final Layer layerRechargeTopClose;

  @NonNull
  public final AppCompatTextView tvRechargeTopCoinLabel;

  @NonNull
  public final AppCompatTextView tvRechargeTopVipLabel;

  @NonNull
  public final BLView viewRechargeTopGroup;

  @NonNull
  public final View viewRechargeTopVerticalDivider;

  @NonNull
  public final ViewPager2 vpRechargeGoodsContent;

  private DialogVipCoinRechargeBinding(@NonNull SuperConstraintLayout rootView,
      @NonNull SuperConstraintLayout constraintVipCoinRecharge,
      @NonNull AppCompatImageView ivRechargeOpenVipGuide,
      @NonNull AppCompatImageView ivRechargeTopClose, @NonNull Layer layerRechargeTopClose,
      @NonNull AppCompatTextView tvRechargeTopCoinLabel,
      @NonNull AppCompatTextView tvRechargeTopVipLabel, @NonNull BLView viewRechargeTopGroup,
      @NonNull View viewRechargeTopVerticalDivider, @NonNull ViewPager2 vpRechargeGoodsContent) {
    this.rootView = rootView;
    this.constraintVipCoinRecharge = constraintVipCoinRecharge;
    this.ivRechargeOpenVipGuide = ivRechargeOpenVipGuide;
    this.ivRechargeTopClose = ivRechargeTopClose;
    this.layerRechargeTopClose = layerRechargeTopClose;
    this.tvRechargeTopCoinLabel = tvRechargeTopCoinLabel;
    this.tvRechargeTopVipLabel = tvRechargeTopVipLabel;
    this.viewRechargeTopGroup = viewRechargeTopGroup;
    this.viewRechargeTopVerticalDivider = viewRechargeTopVerticalDivider;
    this.vpRechargeGoodsContent = vpRechargeGoodsContent;
  }

  @Override
  @NonNull
  public SuperConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is created detached and its layout params are not generated
   * from any container.
   */
  @NonNull
  public static DialogVipCoinRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipCoinRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is what bind needs, while a non-null parent still supplies layout params.
    // Attaching is then done by hand, so parent must be non-null whenever attachToParent is true,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vip_coin_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipCoinRechargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    SuperConstraintLayout constraintVipCoinRecharge = (SuperConstraintLayout) rootView;

    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed. The lookups run in the order written, so if both the
    // close icon and the pager are missing, the close icon's id is the one reported.
    missingId: {
      id = R.id.iv_recharge_open_vip_guide;
      // The generic result type is inferred from this variable. A view that has this id but is of
      // another class throws ClassCastException instead of taking the missing-id path.
      AppCompatImageView ivRechargeOpenVipGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivRechargeOpenVipGuide == null) {
        break missingId;
      }

      id = R.id.iv_recharge_top_close;
      AppCompatImageView ivRechargeTopClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRechargeTopClose == null) {
        break missingId;
      }

      id = R.id.layer_recharge_top_close;
      Layer layerRechargeTopClose = ViewBindings.findChildViewById(rootView, id);
      if (layerRechargeTopClose == null) {
        break missingId;
      }

      id = R.id.tv_recharge_top_coin_label;
      AppCompatTextView tvRechargeTopCoinLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeTopCoinLabel == null) {
        break missingId;
      }

      id = R.id.tv_recharge_top_vip_label;
      AppCompatTextView tvRechargeTopVipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeTopVipLabel == null) {
        break missingId;
      }

      id = R.id.view_recharge_top_group;
      BLView viewRechargeTopGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewRechargeTopGroup == null) {
        break missingId;
      }

      id = R.id.view_recharge_top_vertical_divider;
      View viewRechargeTopVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewRechargeTopVerticalDivider == null) {
        break missingId;
      }

      id = R.id.vp_recharge_goods_content;
      ViewPager2 vpRechargeGoodsContent = ViewBindings.findChildViewById(rootView, id);
      if (vpRechargeGoodsContent == null) {
        break missingId;
      }

      // This is reached only when all eight lookups found a view, so every field passed here is
      // non-null.
      return new DialogVipCoinRechargeBinding((SuperConstraintLayout) rootView,
          constraintVipCoinRecharge, ivRechargeOpenVipGuide, ivRechargeTopClose,
          layerRechargeTopClose, tvRechargeTopCoinLabel, tvRechargeTopVipLabel, viewRechargeTopGroup,
          viewRechargeTopVerticalDivider, vpRechargeGoodsContent);
    }
    // getResourceName returns the package:type/entry form, so the message names the missing view
    // rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
