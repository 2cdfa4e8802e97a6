/*
 * Inflates or wraps the activity_modify_pwd layout and exposes its root ConstraintLayout plus nine
 * child views as typed final fields. Both inflate overloads end in bind, which looks up every
 * required child id under the root and then either builds the holder or throws, naming the first
 * id it could not find. Callers therefore get either a fully populated holder or an exception,
 * never a holder with a null field.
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

public final class ActivityModifyPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnConfirm;

  @NonNull
  public final AppCompatImageView clearNewPwd1;

  @NonNull
  public final AppCompatImageView clearNewPwd2;

  @NonNull
  public final AppCompatImageView clearOldPwd;

  @NonNull
  public final AppCompatEditText inputNewPwd1;

  @NonNull
  public final AppCompatEditText inputNewPwd2;

  @NonNull
  public final AppCompatEditText inputOldPwd;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityModifyPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnConfirm, @NonNull AppCompatImageView clearNewPwd1,
      @NonNull AppCompatImageView clearNewPwd2, @NonNull AppCompatImageView clearOldPwd,
      @NonNull AppCompatEditText inputNewPwd1, @NonNull AppCompatEditText inputNewPwd2,
      @NonNull AppCompatEditText inputOldPwd, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clearNewPwd1 = clearNewPwd1;
    this.clearNewPwd2 = clearNewPwd2;
    this.clearOldPwd = clearOldPwd;
    this.inputNewPwd1 = inputNewPwd1;
    this.inputNewPwd2 = inputNewPwd2;
    this.inputOldPwd = inputOldPwd;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout parameters from, so the
    // root's layout attributes are not applied until some caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means the root is attached at most once, while
    // the parent, when given, still supplies layout parameters. If attachToParent is true, parent
    // must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child still throws even though the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      // findChildViewById searches the views under rootView by id; a null result means the layout
      // has no view with that id.
      AppThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clearNewPwd1;
      AppCompatImageView clearNewPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (clearNewPwd1 == null) {
        break missingId;
      }

      id = R.id.clearNewPwd2;
      // For example, if clearNewPwd2 is absent, id holds R.id.clearNewPwd2 when the break fires,
      // and the six later lookups are skipped.
      AppCompatImageView clearNewPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (clearNewPwd2 == null) {
        break missingId;
      }

      id = R.id.clearOldPwd;
      AppCompatImageView clearOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (clearOldPwd == null) {
        break missingId;
      }

      id = R.id.inputNewPwd1;
      AppCompatEditText inputNewPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPwd1 == null) {
        break missingId;
      }

      id = R.id.inputNewPwd2;
      AppCompatEditText inputNewPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPwd2 == null) {
        break missingId;
      }

      id = R.id.inputOldPwd;
      AppCompatEditText inputOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputOldPwd == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout; it runs only
      // after all nine lookups succeed.
      return new ActivityModifyPwdBinding((ConstraintLayout) rootView, btnConfirm, clearNewPwd1,
          clearNewPwd2, clearOldPwd, inputNewPwd1, inputNewPwd2, inputOldPwd, ivBack, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
