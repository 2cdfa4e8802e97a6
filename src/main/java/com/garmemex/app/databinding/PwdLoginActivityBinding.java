/*
 * Wraps the password-login layout and exposes each required child as a typed, non-null field.
 * inflate inflates the layout resource and hands the root to bind. bind searches for each child by
 * ID in a fixed order and stops at the first one absent, reporting its resource name. The private
 * constructor runs only after every check passes, and the ConstraintLayout root is exposed both
 * through getRoot and as rlRoot.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class PwdLoginActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnLogin;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatImageView clearPhone;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatEditText inputPhone;

  @NonNull
  public final AppCompatEditText inputPwd;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout layPrivacy;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ConstraintLayout rlRoot;

  @NonNull
  public final TextView serviceRule;

  @NonNull
  public final AppCompatImageView showPwd;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvForgetPwd;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private PwdLoginActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnLogin, @NonNull CheckBox checkbox,
      @NonNull AppCompatImageView clearPhone, @NonNull AppCompatTextView desc,
      @NonNull AppCompatEditText inputPhone, @NonNull AppCompatEditText inputPwd,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout layPrivacy,
      @NonNull TextView privacyPolicy, @NonNull ConstraintLayout rlRoot,
      @NonNull TextView serviceRule, @NonNull AppCompatImageView showPwd,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvForgetPwd) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.checkbox = checkbox;
    this.clearPhone = clearPhone;
    this.desc = desc;
    this.inputPhone = inputPhone;
    this.inputPwd = inputPwd;
    this.ivBack = ivBack;
    this.layPrivacy = layPrivacy;
    this.privacyPolicy = privacyPolicy;
    this.rlRoot = rlRoot;
    this.serviceRule = serviceRule;
    this.showPwd = showPwd;
    this.title = title;
    this.tvForgetPwd = tvForgetPwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against a
   * container; use the three-argument overload when one is known.
   */
  @NonNull
  public static PwdLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PwdLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root instead of the parent; the parent, if
    // given, still supplies layout parameters, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.pwd_login_activity, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PwdLoginActivityBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // id tracks the lookup under way; if btnLogin through inputPhone are found but inputPwd is
    // not, id is R.id.inputPwd at the throw, and the message names that view.
    missingId: {
      id = R.id.btnLogin;
      AppThemeButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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

      id = R.id.layPrivacy;
      LinearLayout layPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layPrivacy == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // The root doubles as rlRoot, so it is cast rather than searched for; a root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view error.
      ConstraintLayout rlRoot = (ConstraintLayout) rootView;

      id = R.id.service_rule;
      TextView serviceRule = ViewBindings.findChildViewById(rootView, id);
      if (serviceRule == null) {
        break missingId;
      }

      id = R.id.showPwd;
      AppCompatImageView showPwd = ViewBindings.findChildViewById(rootView, id);
      if (showPwd == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvForgetPwd;
      AppCompatTextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root object is passed both as
      // rootView and as rlRoot.
      return new PwdLoginActivityBinding((ConstraintLayout) rootView, btnLogin, checkbox, clearPhone,
          desc, inputPhone, inputPwd, ivBack, layPrivacy, privacyPolicy, rlRoot, serviceRule,
          showPwd, title, tvForgetPwd);
    }
    // getResourceName expands the numeric ID into its package:type/entry form, so a missing
    // showPwd yields a message ending in id/showPwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
