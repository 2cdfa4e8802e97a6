/*
 * Wraps the phone-login layout and exposes each required child view as a typed, non-null field.
 * Callers get an instance from inflate, which inflates the layout resource and delegates to bind,
 * or from bind on a view tree that already exists. bind looks up each child by ID in a fixed order
 * and fails fast on the first one that is absent. Only after all lookups succeed does it call the
 * private constructor, so every instance holds a complete set of views. The ConstraintLayout root
 * is reachable both through getRoot and the rlRoot field.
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

public final class PhoneLoginActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnLogin;

  @NonNull
  public final AppCompatTextView btnPwdLogin;

  @NonNull
  public final AppCompatTextView btnToRegistry;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatImageView clearPhone;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatEditText inputCode;

  @NonNull
  public final AppCompatEditText inputPhone;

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
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvReadAndAgree;

  @NonNull
  public final AppCompatTextView tvVerCode;

  /**
   * Private, so bind is the only way to build an instance, and every value stored here has already
   * passed its null check.
   */
  private PhoneLoginActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnLogin, @NonNull AppCompatTextView btnPwdLogin,
      @NonNull AppCompatTextView btnToRegistry, @NonNull CheckBox checkbox,
      @NonNull AppCompatImageView clearPhone, @NonNull AppCompatTextView desc,
      @NonNull AppCompatEditText inputCode, @NonNull AppCompatEditText inputPhone,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout layPrivacy,
      @NonNull TextView privacyPolicy, @NonNull ConstraintLayout rlRoot,
      @NonNull TextView serviceRule, @NonNull AppCompatTextView title,
      @NonNull TextView tvReadAndAgree, @NonNull AppCompatTextView tvVerCode) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnPwdLogin = btnPwdLogin;
    this.btnToRegistry = btnToRegistry;
    this.checkbox = checkbox;
    this.clearPhone = clearPhone;
    this.desc = desc;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.ivBack = ivBack;
    this.layPrivacy = layPrivacy;
    this.privacyPolicy = privacyPolicy;
    this.rlRoot = rlRoot;
    this.serviceRule = serviceRule;
    this.title = title;
    this.tvReadAndAgree = tvReadAndAgree;
    this.tvVerCode = tvVerCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the root's layout parameters from the XML are not
   * resolved against any container; use the three-argument form when the parent is known.
   */
  @NonNull
  public static PhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root rather than the parent,
    // while a non-null parent is still used to build the root's layout parameters; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.phone_login_activity, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView runs on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneLoginActivityBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // id holds the ID of the lookup in progress, so after a break it names exactly the missing
    // view; for example, if btnLogin and btnPwdLogin are found but btnToRegistry is not, id is
    // R.id.btnToRegistry when control reaches the throw.
    missingId: {
      id = R.id.btnLogin;
      // findChildViewById searches below rootView rather than rootView itself and yields null when
      // nothing matches, which is what each check tests.
      AppThemeButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPwdLogin;
      AppCompatTextView btnPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnPwdLogin == null) {
        break missingId;
      }

      id = R.id.btnToRegistry;
      AppCompatTextView btnToRegistry = ViewBindings.findChildViewById(rootView, id);
      if (btnToRegistry == null) {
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

      // The root itself serves as rlRoot, so it is cast rather than looked up and cannot trigger
      // the missing-view path; a root of another type fails here with ClassCastException instead.
      ConstraintLayout rlRoot = (ConstraintLayout) rootView;

      id = R.id.service_rule;
      TextView serviceRule = ViewBindings.findChildViewById(rootView, id);
      if (serviceRule == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_read_and_agree;
      TextView tvReadAndAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvReadAndAgree == null) {
        break missingId;
      }

      id = R.id.tvVerCode;
      AppCompatTextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the same root object is passed twice, as
      // rootView and as rlRoot.
      return new PhoneLoginActivityBinding((ConstraintLayout) rootView, btnLogin, btnPwdLogin,
          btnToRegistry, checkbox, clearPhone, desc, inputCode, inputPhone, ivBack, layPrivacy,
          privacyPolicy, rlRoot, serviceRule, title, tvReadAndAgree, tvVerCode);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
    // tvVerCode produces a message ending in id/tvVerCode.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind or inflate see this NullPointerException whenever the layout lacks a view
    // this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
