/*
 * Collects the nine required child views of the activity_change_phone layout into final fields
 * next to its ConstraintLayout root. Inflation through either inflate overload always ends in
 * bind, and bind also accepts a root inflated by other code. The lookups run in a fixed order, and
 * the first missing id aborts the whole binding with a NullPointerException, so no partly filled
 * instance is built.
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

public final class ActivityChangePhoneBinding implements ViewBinding {
  /**
   * getRoot returns this with the ConstraintLayout type that bind's cast establishes.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnConfirm;

  @NonNull
  public final AppCompatImageView clearCode;

  @NonNull
  public final AppCompatEditText inputCode;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvPhoneDesc;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVerCode;

  /**
   * Private; its ten arguments arrive already checked for null by bind.
   */
  private ActivityChangePhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnConfirm, @NonNull AppCompatImageView clearCode,
      @NonNull AppCompatEditText inputCode, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvPhone, @NonNull AppCompatTextView tvPhoneDesc,
      @NonNull AppCompatTextView tvTips, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvVerCode) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clearCode = clearCode;
    this.inputCode = inputCode;
    this.ivBack = ivBack;
    this.tvPhone = tvPhone;
    this.tvPhoneDesc = tvPhoneDesc;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvVerCode = tvVerCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. Passing the parent still
    // lets the root's layout attributes become layout parameters for it.
    View root = inflater.inflate(R.layout.activity_change_phone, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true with a null parent throws before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id; after a break it is the one that failed.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      AppThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clearCode;
      // The local's type makes the generic lookup cast the view it finds, so a view under
      // clearCode that is not an AppCompatImageView throws ClassCastException.
      AppCompatImageView clearCode = ViewBindings.findChildViewById(rootView, id);
      if (clearCode == null) {
        break missingId;
      }

      id = R.id.inputCode;
      AppCompatEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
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

      id = R.id.tvVerCode;
      AppCompatTextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      // Only reached when all nine views were found; a root that is not a ConstraintLayout then
      // throws ClassCastException.
      return new ActivityChangePhoneBinding((ConstraintLayout) rootView, btnConfirm, clearCode,
          inputCode, ivBack, tvPhone, tvPhoneDesc, tvTips, tvTitle, tvVerCode);
    }
    // For example, a layout lacking tvPhoneDesc leaves id at R.id.tvPhoneDesc and skips tvTips,
    // tvTitle and tvVerCode. The thrown message then ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
