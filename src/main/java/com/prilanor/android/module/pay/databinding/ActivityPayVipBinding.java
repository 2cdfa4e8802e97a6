/*
 * Binds the pay-VIP screen layout to typed fields so callers reach its views without repeated id
 * lookups. Both inflate overloads inflate R.layout.activity_pay_vip and pass the root to bind.
 * bind resolves every required view id and only then calls the private constructor, so a binding
 * object exists only when all twenty-one child fields are filled. A layout that lacks any of those
 * ids makes bind throw instead of returning a partial binding. The root is held privately and
 * exposed through getRoot, which the ViewBinding interface requires.
 */
package com.prilanor.android.module.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.module.pay.R;
import com.prilanor.android.player.ExoPlayerView;

public final class ActivityPayVipBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached only through getRoot; bind requires the view it receives to
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and set once by the constructor, so a binding keeps pointing at the
   * same view objects for its whole life.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEquityIcon1;

  @NonNull
  public final ImageView ivEquityIcon2;

  @NonNull
  public final ImageView ivEquityIcon3;

  @NonNull
  public final ImageView ivExchange;

  @NonNull
  public final ImageView ivPayArrow;

  @NonNull
  public final ExoPlayerView playerView;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final Space spaceLine;

  @NonNull
  public final TextView tvEquityDesc1;

  @NonNull
  public final TextView tvEquityDesc2;

  @NonNull
  public final TextView tvEquityDesc3;

  @NonNull
  public final TextView tvEquityTitle1;

  @NonNull
  public final TextView tvEquityTitle2;

  @NonNull
  public final TextView tvEquityTitle3;

  @NonNull
  public final AppCompatTextView tvKeFu;

  @NonNull
  public final AppThemeButton tvPay;

  @NonNull
  public final TextView tvPayAgreement;

  @NonNull
  public final TextView tvVipEquityTitle;

  @NonNull
  public final View viewBottomLayout;

  @NonNull
  public final View viewBottomLayoutMask;

  /**
   * Private, so the only way to get an instance is bind (directly or through inflate), which has
   * already checked every argument for null.
   */
  private ActivityPayVipBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivEquityIcon1, @NonNull ImageView ivEquityIcon2,
      @NonNull ImageView ivEquityIcon3, @NonNull ImageView ivExchange,
      @NonNull ImageView ivPayArrow, @NonNull ExoPlayerView playerView,
      @NonNull RecyclerView rvGoods, @NonNull Space spaceLine, @NonNull TextView tvEquityDesc1,
      @NonNull TextView tvEquityDesc2, @NonNull TextView tvEquityDesc3,
      @NonNull TextView tvEquityTitle1, @NonNull TextView tvEquityTitle2,
      @NonNull TextView tvEquityTitle3, @NonNull AppCompatTextView tvKeFu,
      @NonNull AppThemeButton tvPay, @NonNull TextView tvPayAgreement,
      @NonNull TextView tvVipEquityTitle, @NonNull View viewBottomLayout,
      @NonNull View viewBottomLayoutMask) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivEquityIcon1 = ivEquityIcon1;
    this.ivEquityIcon2 = ivEquityIcon2;
    this.ivEquityIcon3 = ivEquityIcon3;
    this.ivExchange = ivExchange;
    this.ivPayArrow = ivPayArrow;
    this.playerView = playerView;
    this.rvGoods = rvGoods;
    this.spaceLine = spaceLine;
    this.tvEquityDesc1 = tvEquityDesc1;
    this.tvEquityDesc2 = tvEquityDesc2;
    this.tvEquityDesc3 = tvEquityDesc3;
    this.tvEquityTitle1 = tvEquityTitle1;
    this.tvEquityTitle2 = tvEquityTitle2;
    this.tvEquityTitle3 = tvEquityTitle3;
    this.tvKeFu = tvKeFu;
    this.tvPay = tvPay;
    this.tvPayAgreement = tvPayAgreement;
    this.tvVipEquityTitle = tvVipEquityTitle;
    this.viewBottomLayout = viewBottomLayout;
    this.viewBottomLayoutMask = viewBottomLayoutMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received; the binding never replaces it.
    return rootView;
  }

  @NonNull
  public static ActivityPayVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and the view is left unattached; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, even when attachToParent is true, so the returned
    // view is the layout's own root rather than the parent; parent here only supplies layout
    // params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_pay_vip, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent in that case throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayVipBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // The lookups run in the order written, so if both ivClose and tvPay were absent, the
      // exception would name ivClose only.
      id = R.id.ivClose;
      // The result of findChildViewById is cast to the local's declared type, so a view with this
      // id but of another class causes a ClassCastException rather than the missing-view
      // exception.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEquityIcon1;
      ImageView ivEquityIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEquityIcon1 == null) {
        break missingId;
      }

      id = R.id.ivEquityIcon2;
      ImageView ivEquityIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEquityIcon2 == null) {
        break missingId;
      }

      id = R.id.ivEquityIcon3;
      ImageView ivEquityIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivEquityIcon3 == null) {
        break missingId;
      }

      id = R.id.ivExchange;
      ImageView ivExchange = ViewBindings.findChildViewById(rootView, id);
      if (ivExchange == null) {
        break missingId;
      }

      id = R.id.ivPayArrow;
      ImageView ivPayArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPayArrow == null) {
        break missingId;
      }

      id = R.id.playerView;
      ExoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rvGoods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.spaceLine;
      Space spaceLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.tvEquityDesc1;
      TextView tvEquityDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEquityDesc1 == null) {
        break missingId;
      }

      id = R.id.tvEquityDesc2;
      TextView tvEquityDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEquityDesc2 == null) {
        break missingId;
      }

      id = R.id.tvEquityDesc3;
      TextView tvEquityDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (tvEquityDesc3 == null) {
        break missingId;
      }

      id = R.id.tvEquityTitle1;
      TextView tvEquityTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEquityTitle1 == null) {
        break missingId;
      }

      id = R.id.tvEquityTitle2;
      TextView tvEquityTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEquityTitle2 == null) {
        break missingId;
      }

      id = R.id.tvEquityTitle3;
      TextView tvEquityTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvEquityTitle3 == null) {
        break missingId;
      }

      id = R.id.tvKeFu;
      AppCompatTextView tvKeFu = ViewBindings.findChildViewById(rootView, id);
      if (tvKeFu == null) {
        break missingId;
      }

      id = R.id.tvPay;
      AppThemeButton tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvPayAgreement;
      TextView tvPayAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAgreement == null) {
        break missingId;
      }

      id = R.id.tvVipEquityTitle;
      TextView tvVipEquityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipEquityTitle == null) {
        break missingId;
      }

      id = R.id.viewBottomLayout;
      View viewBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLayout == null) {
        break missingId;
      }

      id = R.id.viewBottomLayoutMask;
      View viewBottomLayoutMask = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLayoutMask == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the cast still throws
      // ClassCastException if the root passed in is not a FrameLayout, even though every child was
      // found.
      return new ActivityPayVipBinding((FrameLayout) rootView, ivClose, ivEquityIcon1,
          ivEquityIcon2, ivEquityIcon3, ivExchange, ivPayArrow, playerView, rvGoods, spaceLine,
          tvEquityDesc1, tvEquityDesc2, tvEquityDesc3, tvEquityTitle1, tvEquityTitle2, tvEquityTitle3,
          tvKeFu, tvPay, tvPayAgreement, tvVipEquityTitle, viewBottomLayout, viewBottomLayoutMask);
    }
    // id still holds the id of the lookup that failed; getResourceName turns it into the
    // resource's full name in package:type/entry form, so the message names the view rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a complete binding or throws this unchecked
    // exception carrying the name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
