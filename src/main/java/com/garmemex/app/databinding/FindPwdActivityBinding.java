/*
 * Binds the find_pwd_activity layout: a ConstraintLayout root holding phone, code and password
 * inputs, a clearPhone icon, a back icon, title and desc texts, a tvVerCode text and a commit
 * button. Callers reach it through inflate, which inflates without attaching, attaches only when
 * asked, and passes the root to bind. bind resolves nine children by id in a fixed order, stopping
 * at the first that is absent and raising a NullPointerException with its resource name. The root
 * is exposed twice, through getRoot and the rlRoot field.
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

public final class FindPwdActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnCommit;

  @NonNull
  public final AppCompatImageView clearPhone;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatEditText inputCode;

  @NonNull
  public final AppCompatEditText inputPhone;

  @NonNull
  public final AppCompatEditText inputPwd;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Set by bind to the root itself, so it is the same object getRoot returns rather than a
   * separate child.
   */
  @NonNull
  public final ConstraintLayout rlRoot;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvVerCode;

  private FindPwdActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnCommit, @NonNull AppCompatImageView clearPhone,
      @NonNull AppCompatTextView desc, @NonNull AppCompatEditText inputCode,
      @NonNull AppCompatEditText inputPhone, @NonNull AppCompatEditText inputPwd,
      @NonNull AppCompatImageView ivBack, @NonNull ConstraintLayout rlRoot,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvVerCode) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.clearPhone = clearPhone;
    this.desc = desc;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.inputPwd = inputPwd;
    this.ivBack = ivBack;
    this.rlRoot = rlRoot;
    this.title = title;
    this.tvVerCode = tvVerCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it shape the root's layout params; attaching
    // happens on the next lines, and a true flag with a null parent throws NullPointerException in
    // addView.
    View root = inflater.inflate(R.layout.find_pwd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPwdActivityBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order; after btnCommit, clearPhone and desc are found, an
    // absent inputCode leaves id at R.id.inputCode, and that name goes into the thrown message.
    missingId: {
      id = R.id.btnCommit;
      AppThemeButton btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.clearPhone;
      AppCompatImageView clearPhone = ViewBindings.findChildViewById(rootView, id);
      if (clearPhone == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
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

      // rlRoot is taken from the root by cast instead of by lookup, so its id is never checked; a
      // root that is not a ConstraintLayout throws ClassCastException here, before title and
      // tvVerCode are searched.
      ConstraintLayout rlRoot = (ConstraintLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvVerCode;
      AppCompatTextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      // The first argument and the rlRoot argument hold the same ConstraintLayout.
      return new FindPwdActivityBinding((ConstraintLayout) rootView, btnCommit, clearPhone, desc,
          inputCode, inputPhone, inputPwd, ivBack, rlRoot, title, tvVerCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
