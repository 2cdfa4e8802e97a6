/*
 * Binds fragment_main_mine, whose ScrollView root holds twenty-six required child views:
 * LinearLayout and BLConstraintLayout containers, image views, MainFunctionItemView rows, and text
 * views including NumTextView counters. Both inflate methods feed the inflated tree to bind, which
 * must find every child before it calls the private constructor. One missing child aborts the
 * whole binding with an exception naming it. After that, the public final fields are plain
 * references that callers read to fill in or wire up the views.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.NumTextView;
import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLConstraintLayout;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.MainFunctionItemView;

public final class FragmentMainMineBinding implements ViewBinding {
  /**
   * The ScrollView root is kept private and reached only through getRoot(), unlike the child
   * views, which are public.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The btn fields are layout containers, LinearLayout or BLConstraintLayout, not Button widgets.
   * The type of each field must match the view class declared for its ID, or the assignment in
   * bind fails.
   */
  @NonNull
  public final LinearLayout btnEffectWork;

  @NonNull
  public final LinearLayout btnFavorite;

  @NonNull
  public final LinearLayout btnMakeHistory;

  @NonNull
  public final BLConstraintLayout btnMyCoin;

  @NonNull
  public final LinearLayout btnTradingHistory;

  @NonNull
  public final BLConstraintLayout btnVipCenter;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivCoin;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final AppCompatImageView ivVipState;

  @NonNull
  public final MainFunctionItemView rlContactUs;

  @NonNull
  public final MainFunctionItemView rlHelpCenter;

  @NonNull
  public final MainFunctionItemView rlRechargeHistory;

  @NonNull
  public final MainFunctionItemView rlSetting;

  @NonNull
  public final AppCompatTextView tvCoin;

  @NonNull
  public final AppCompatTextView tvCoinHint;

  /**
   * Four counters use NumTextView while the other text fields are AppCompatTextView. Changing one
   * of these types in the layout means changing the field, the constructor parameter and the local
   * in bind together.
   */
  @NonNull
  public final NumTextView tvEffectWorkNum;

  @NonNull
  public final NumTextView tvFavoriteNum;

  @NonNull
  public final NumTextView tvMakeHistoryNum;

  @NonNull
  public final NumTextView tvTradingHistoryNum;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AppCompatTextView tvUserNameHint;

  @NonNull
  public final AppCompatTextView tvVip;

  @NonNull
  public final AppCompatTextView tvVipTime;

  /**
   * The constructor is private and bind is its only caller here. Many parameters share a type, so
   * two same-typed arguments swapped at the call would still compile and silently bind the wrong
   * views. Adding a view needs a field, a parameter, an assignment and a lookup in matching
   * positions.
   */
  private FragmentMainMineBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnEffectWork, @NonNull LinearLayout btnFavorite,
      @NonNull LinearLayout btnMakeHistory, @NonNull BLConstraintLayout btnMyCoin,
      @NonNull LinearLayout btnTradingHistory, @NonNull BLConstraintLayout btnVipCenter,
      @NonNull ShapeableImageView ivAvatar, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivCoin, @NonNull AppCompatImageView ivRefresh,
      @NonNull AppCompatImageView ivVip, @NonNull AppCompatImageView ivVipState,
      @NonNull MainFunctionItemView rlContactUs, @NonNull MainFunctionItemView rlHelpCenter,
      @NonNull MainFunctionItemView rlRechargeHistory, @NonNull MainFunctionItemView rlSetting,
      @NonNull AppCompatTextView tvCoin, @NonNull AppCompatTextView tvCoinHint,
      @NonNull NumTextView tvEffectWorkNum, @NonNull NumTextView tvFavoriteNum,
      @NonNull NumTextView tvMakeHistoryNum, @NonNull NumTextView tvTradingHistoryNum,
      @NonNull AppCompatTextView tvUserName, @NonNull AppCompatTextView tvUserNameHint,
      @NonNull AppCompatTextView tvVip, @NonNull AppCompatTextView tvVipTime) {
    // Each parameter is stored as given; bind has already rejected nulls, so no further check is
    // made.
    this.rootView = rootView;
    this.btnEffectWork = btnEffectWork;
    this.btnFavorite = btnFavorite;
    this.btnMakeHistory = btnMakeHistory;
    this.btnMyCoin = btnMyCoin;
    this.btnTradingHistory = btnTradingHistory;
    this.btnVipCenter = btnVipCenter;
    this.ivAvatar = ivAvatar;
    this.ivBackground = ivBackground;
    this.ivCoin = ivCoin;
    this.ivRefresh = ivRefresh;
    this.ivVip = ivVip;
    this.ivVipState = ivVipState;
    this.rlContactUs = rlContactUs;
    this.rlHelpCenter = rlHelpCenter;
    this.rlRechargeHistory = rlRechargeHistory;
    this.rlSetting = rlSetting;
    this.tvCoin = tvCoin;
    this.tvCoinHint = tvCoinHint;
    this.tvEffectWorkNum = tvEffectWorkNum;
    this.tvFavoriteNum = tvFavoriteNum;
    this.tvMakeHistoryNum = tvMakeHistoryNum;
    this.tvTradingHistoryNum = tvTradingHistoryNum;
    this.tvUserName = tvUserName;
    this.tvUserNameHint = tvUserNameHint;
    this.tvVip = tvVip;
    this.tvVipTime = tvVipTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the ScrollView's layout parameters unresolved and the view
    // unattached; the caller adds getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does so only on request, and a true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order, so the first missing view in that order decides the message. For
    // example, a layout lacking both ivCoin and tvVipTime fails at ivCoin, the ninth lookup, and
    // tvVipTime is never checked.
    missingId: {
      id = R.id.btnEffectWork;
      LinearLayout btnEffectWork = ViewBindings.findChildViewById(rootView, id);
      if (btnEffectWork == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      LinearLayout btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnMakeHistory;
      LinearLayout btnMakeHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnMakeHistory == null) {
        break missingId;
      }

      id = R.id.btnMyCoin;
      // btnMyCoin and btnVipCenter are BLConstraintLayout. A view of another class under this ID
      // makes the assignment throw ClassCastException rather than break out with the missing-view
      // message.
      BLConstraintLayout btnMyCoin = ViewBindings.findChildViewById(rootView, id);
      if (btnMyCoin == null) {
        break missingId;
      }

      id = R.id.btnTradingHistory;
      LinearLayout btnTradingHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnTradingHistory == null) {
        break missingId;
      }

      id = R.id.btnVipCenter;
      BLConstraintLayout btnVipCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnVipCenter == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // ivAvatar is the only ShapeableImageView; the other five image fields are
      // AppCompatImageView, and each lookup's type must follow that split.
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivCoin;
      AppCompatImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivVip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ivVipState;
      AppCompatImageView ivVipState = ViewBindings.findChildViewById(rootView, id);
      if (ivVipState == null) {
        break missingId;
      }

      id = R.id.rlContactUs;
      MainFunctionItemView rlContactUs = ViewBindings.findChildViewById(rootView, id);
      if (rlContactUs == null) {
        break missingId;
      }

      id = R.id.rlHelpCenter;
      MainFunctionItemView rlHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlHelpCenter == null) {
        break missingId;
      }

      id = R.id.rlRechargeHistory;
      MainFunctionItemView rlRechargeHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlRechargeHistory == null) {
        break missingId;
      }

      id = R.id.rlSetting;
      // Like every other step, this lookup checks only for null, so the view's visibility or
      // content plays no part in whether binding succeeds.
      MainFunctionItemView rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvCoinHint;
      AppCompatTextView tvCoinHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinHint == null) {
        break missingId;
      }

      id = R.id.tvEffectWorkNum;
      NumTextView tvEffectWorkNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectWorkNum == null) {
        break missingId;
      }

      id = R.id.tvFavoriteNum;
      NumTextView tvFavoriteNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteNum == null) {
        break missingId;
      }

      id = R.id.tvMakeHistoryNum;
      NumTextView tvMakeHistoryNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeHistoryNum == null) {
        break missingId;
      }

      id = R.id.tvTradingHistoryNum;
      NumTextView tvTradingHistoryNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTradingHistoryNum == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserNameHint;
      AppCompatTextView tvUserNameHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameHint == null) {
        break missingId;
      }

      id = R.id.tvVip;
      AppCompatTextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      id = R.id.tvVipTime;
      AppCompatTextView tvVipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTime == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed. The root is cast to ScrollView, so a
      // layout with a different root type throws ClassCastException even when every child exists.
      return new FragmentMainMineBinding((ScrollView) rootView, btnEffectWork, btnFavorite,
          btnMakeHistory, btnMyCoin, btnTradingHistory, btnVipCenter, ivAvatar, ivBackground,
          ivCoin, ivRefresh, ivVip, ivVipState, rlContactUs, rlHelpCenter, rlRechargeHistory,
          rlSetting, tvCoin, tvCoinHint, tvEffectWorkNum, tvFavoriteNum, tvMakeHistoryNum,
          tvTradingHistoryNum, tvUserName, tvUserNameHint, tvVip, tvVipTime);
    }
    // getResourceName turns the int ID back into its package:type/entry name, so the message names
    // the view as it appears in the layout, for example ending in id/tvVipTime.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
