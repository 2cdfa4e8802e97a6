/*
 * Binds the auth form layout: two labeled text inputs with underline views, a confirm button of
 * the app's theme button type, a back image, a tips text and a title, under a ConstraintLayout
 * root. inflate builds the view tree and calls bind, and bind can also be used on an already
 * inflated root. bind resolves all ten children one after another and throws on the first that is
 * absent, so callers get either a complete binding or an exception, never a partly filled one.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.module.promote.R;

public final class ActivityWechatAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public and final, set once by the constructor; the class holds no other state.
   */
  @NonNull
  public final AppThemeButton btnConfirm;

  @NonNull
  public final AppCompatEditText inputCode;

  @NonNull
  public final AppCompatEditText inputName;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView labelCode;

  @NonNull
  public final AppCompatTextView labelName;

  @NonNull
  public final View lineCode;

  @NonNull
  public final View lineName;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private ActivityWechatAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnConfirm, @NonNull AppCompatEditText inputCode,
      @NonNull AppCompatEditText inputName, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView labelCode, @NonNull AppCompatTextView labelName,
      @NonNull View lineCode, @NonNull View lineName, @NonNull AppCompatTextView tvTips,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.inputCode = inputCode;
    this.inputName = inputName;
    this.ivBack = ivBack;
    this.labelCode = labelCode;
    this.labelName = labelName;
    this.lineCode = lineCode;
    this.lineName = lineName;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent, if given, only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_wechat_auth, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatAuthBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so the failure path can name it.
    int id;
    missingId: {
      // Lookups run in this fixed order; if both inputName and tvTips are absent, the error names
      // inputName because it is checked first.
      id = R.id.btnConfirm;
      AppThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.inputCode;
      // The found view is assigned to the declared widget type with no check here, so a view of
      // another class under this id fails with ClassCastException.
      AppCompatEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.inputName;
      AppCompatEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.labelCode;
      AppCompatTextView labelCode = ViewBindings.findChildViewById(rootView, id);
      if (labelCode == null) {
        break missingId;
      }

      id = R.id.labelName;
      AppCompatTextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.lineCode;
      View lineCode = ViewBindings.findChildViewById(rootView, id);
      if (lineCode == null) {
        break missingId;
      }

      id = R.id.lineName;
      View lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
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

      // The cast matches the rootView field type; any other root type throws ClassCastException.
      return new ActivityWechatAuthBinding((ConstraintLayout) rootView, btnConfirm, inputCode,
          inputName, ivBack, labelCode, labelName, lineCode, lineName, tvTips, tvTitle);
    }
    // getResourceName maps the id back to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
