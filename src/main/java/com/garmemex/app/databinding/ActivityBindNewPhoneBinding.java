/*
 * Wraps the activity_bind_new_phone layout, rooted in a ConstraintLayout, in an object with one
 * final field per required child view. Control runs from either inflate overload into bind, or
 * straight into bind for a root created elsewhere. bind resolves nine ids in a fixed order and
 * throws a NullPointerException naming the first id with no matching view. When all nine are
 * present it casts the root and builds the binding.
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

public final class ActivityBindNewPhoneBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout so getRoot can return that type without a further cast by callers.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnConfirm;

  @NonNull
  public final AppCompatImageView clearPhone;

  @NonNull
  public final AppCompatEditText inputCode;

  @NonNull
  public final AppCompatEditText inputPhone;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVerCode;

  /**
   * Typed as plain View, so whatever widget class sits under view_divider satisfies bind; only its
   * absence fails.
   */
  @NonNull
  public final View viewDivider;

  private ActivityBindNewPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnConfirm, @NonNull AppCompatImageView clearPhone,
      @NonNull AppCompatEditText inputCode, @NonNull AppCompatEditText inputPhone,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView tvTips,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvVerCode,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clearPhone = clearPhone;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.ivBack = ivBack;
    this.tvTips = tvTips;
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
  public static ActivityBindNewPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: the root is neither attached nor given layout parameters by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindNewPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent so the call returns the inflated root instead
    // of the parent.
    View root = inflater.inflate(R.layout.activity_bind_new_phone, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindNewPhoneBinding bind(@NonNull View rootView) {
    // Updated before every lookup and read only after the labeled block, where it holds the id
    // that broke out.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      // Assigning the generic result to an AppThemeButton casts it, so a different widget under
      // btnConfirm throws ClassCastException instead of counting as missing.
      AppThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clearPhone;
      AppCompatImageView clearPhone = ViewBindings.findChildViewById(rootView, id);
      if (clearPhone == null) {
        break missingId;
      }

      id = R.id.inputCode;
      AppCompatEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      AppCompatEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check; a root of another class can pass every lookup
      // and still fail here.
      return new ActivityBindNewPhoneBinding((ConstraintLayout) rootView, btnConfirm, clearPhone,
          inputCode, inputPhone, ivBack, tvTips, tvTitle, tvVerCode, viewDivider);
    }
    // If inputPhone were absent, id would be R.id.inputPhone and the lookups from ivBack through
    // view_divider would be skipped. getResourceName turns that id into its package-qualified name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
