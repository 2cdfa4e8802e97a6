/*
 * Holds typed references to the views of the activity_set_pwd layout: a ConstraintLayout root with
 * an AppThemeButton, three image views, two edit texts, four text views and one plain View. Both
 * inflate methods build the hierarchy and hand its root to bind. bind looks up every child by id,
 * throws on the first one absent, and otherwise passes them all to the private constructor. The
 * binding holds no other state; its public fields point at views inside the hierarchy that getRoot
 * returns.
 */
package com.garmemex.app.databinding;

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
import com.garmemex.app.R;

public final class ActivitySetPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnConfirm;

  @NonNull
  public final AppCompatImageView clearCode;

  @NonNull
  public final AppCompatImageView clearPwd;

  @NonNull
  public final AppCompatEditText inputCode;

  @NonNull
  public final AppCompatEditText inputPwd;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvPhoneDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVerCode;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivitySetPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnConfirm, @NonNull AppCompatImageView clearCode,
      @NonNull AppCompatImageView clearPwd, @NonNull AppCompatEditText inputCode,
      @NonNull AppCompatEditText inputPwd, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvPhone, @NonNull AppCompatTextView tvPhoneDesc,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvVerCode,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clearCode = clearCode;
    this.clearPwd = clearPwd;
    this.inputCode = inputCode;
    this.inputPwd = inputPwd;
    this.ivBack = ivBack;
    this.tvPhone = tvPhone;
    this.tvPhoneDesc = tvPhoneDesc;
    this.tvTitle = tvTitle;
    this.tvVerCode = tvVerCode;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent, and the parent only supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_set_pwd, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, after the
    // inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPwdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnConfirm;
      AppThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clearCode;
      AppCompatImageView clearCode = ViewBindings.findChildViewById(rootView, id);
      if (clearCode == null) {
        break missingId;
      }

      id = R.id.clearPwd;
      AppCompatImageView clearPwd = ViewBindings.findChildViewById(rootView, id);
      if (clearPwd == null) {
        break missingId;
      }

      id = R.id.inputCode;
      AppCompatEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.inputPwd;
      AppCompatEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPhoneDesc;
      AppCompatTextView tvPhoneDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVerCode;
      AppCompatTextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ActivitySetPwdBinding((ConstraintLayout) rootView, btnConfirm, clearCode, clearPwd,
          inputCode, inputPwd, ivBack, tvPhone, tvPhoneDesc, tvTitle, tvVerCode, viewDivider);
    }
    // Reached only through a break. getResourceName gives the package:id/name form, so a missing
    // divider is reported as id/view_divider, the id name rather than the field name viewDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
