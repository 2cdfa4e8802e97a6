/*
 * Binds the cash-out layout to sixteen typed fields of mixed types, namely a CashInputView, an
 * AppThemeButton, image and text views, a LinearLayout, a FrameLayout and a plain divider View,
 * under a ConstraintLayout root. The two inflate overloads inflate the layout without attaching it
 * and hand the root to bind. bind finds each child by id in the order the fields are declared, and
 * either builds the binding from all sixteen or throws naming the first id it could not find.
 * Views are looked up once, at bind time, and kept in final fields.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.module.promote.R;
import com.prilanor.android.module.promote.widget.CashInputView;

public final class ActivityWechatCashBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnCash;

  /**
   * The view under inputCash must be of this class, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CashInputView inputCash;

  @NonNull
  public final AppCompatTextView inputHint;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCash;

  @NonNull
  public final AppCompatImageView ivWallet;

  /**
   * layAction and layTitle are containers; bind only needs them present and does not look into
   * their children beyond the ids listed.
   */
  @NonNull
  public final LinearLayout layAction;

  @NonNull
  public final FrameLayout layTitle;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvCashAll;

  @NonNull
  public final AppCompatTextView tvCashTitle;

  @NonNull
  public final AppCompatTextView tvCashTotal;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWechatName;

  /**
   * Seventeen arguments: the root plus one per field, in declaration order; only bind calls it.
   */
  private ActivityWechatCashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnCash, @NonNull CashInputView inputCash,
      @NonNull AppCompatTextView inputHint, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCash, @NonNull AppCompatImageView ivWallet,
      @NonNull LinearLayout layAction, @NonNull FrameLayout layTitle, @NonNull View line,
      @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView tvCashAll,
      @NonNull AppCompatTextView tvCashTitle, @NonNull AppCompatTextView tvCashTotal,
      @NonNull AppCompatTextView tvTips, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvWechatName) {
    this.rootView = rootView;
    this.btnCash = btnCash;
    this.inputCash = inputCash;
    this.inputHint = inputHint;
    this.ivBack = ivBack;
    this.ivCash = ivCash;
    this.ivWallet = ivWallet;
    this.layAction = layAction;
    this.layTitle = layTitle;
    this.line = line;
    this.tvAction = tvAction;
    this.tvCashAll = tvCashAll;
    this.tvCashTitle = tvCashTitle;
    this.tvCashTotal = tvCashTotal;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvWechatName = tvWechatName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatCashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the returned view is always the
    // layout root; with true the inflater would return the parent instead and bind would get the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_wechat_cash, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatCashBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, on a break, it holds the id that failed.
    int id;
    // Sixteen lookups in a row; the first null breaks out to the throw after the block.
    missingId: {
      id = R.id.btnCash;
      AppThemeButton btnCash = ViewBindings.findChildViewById(rootView, id);
      if (btnCash == null) {
        break missingId;
      }

      id = R.id.inputCash;
      // The generic lookup is assigned straight to CashInputView; a different widget under this id
      // throws ClassCastException rather than NullPointerException.
      CashInputView inputCash = ViewBindings.findChildViewById(rootView, id);
      if (inputCash == null) {
        break missingId;
      }

      id = R.id.inputHint;
      AppCompatTextView inputHint = ViewBindings.findChildViewById(rootView, id);
      if (inputHint == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCash;
      AppCompatImageView ivCash = ViewBindings.findChildViewById(rootView, id);
      if (ivCash == null) {
        break missingId;
      }

      id = R.id.ivWallet;
      AppCompatImageView ivWallet = ViewBindings.findChildViewById(rootView, id);
      if (ivWallet == null) {
        break missingId;
      }

      id = R.id.layAction;
      LinearLayout layAction = ViewBindings.findChildViewById(rootView, id);
      if (layAction == null) {
        break missingId;
      }

      id = R.id.layTitle;
      FrameLayout layTitle = ViewBindings.findChildViewById(rootView, id);
      if (layTitle == null) {
        break missingId;
      }

      // Looked up as a plain View, so any widget type is accepted for line.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvAction;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvCashAll;
      AppCompatTextView tvCashAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCashAll == null) {
        break missingId;
      }

      id = R.id.tvCashTitle;
      AppCompatTextView tvCashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTitle == null) {
        break missingId;
      }

      id = R.id.tvCashTotal;
      AppCompatTextView tvCashTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTotal == null) {
        break missingId;
      }

      id = R.id.tvTips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup: reaching the return means all sixteen views were found.
      id = R.id.tvWechatName;
      AppCompatTextView tvWechatName = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatName == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityWechatCashBinding((ConstraintLayout) rootView, btnCash, inputCash,
          inputHint, ivBack, ivCash, ivWallet, layAction, layTitle, line, tvAction, tvCashAll,
          tvCashTitle, tvCashTotal, tvTips, tvTitle, tvWechatName);
    }
    // If tvTips and tvWechatName are both absent, id still holds R.id.tvTips because its lookup
    // broke out first, so the message names tvTips.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the name to the fixed prefix; getResourceName throws
    // Resources.NotFoundException instead if the id has no name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
