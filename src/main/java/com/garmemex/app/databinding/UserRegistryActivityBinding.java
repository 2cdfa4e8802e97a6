/*
 * Holds typed references to the views of the user_registry_activity layout, so callers avoid
 * repeated id lookups. Callers get an instance from one of the inflate methods, which inflate the
 * layout and hand the new root to bind, or they call bind directly on a root that is already
 * inflated. bind resolves every required child by id. It fails fast with the resource name of the
 * first child it cannot find, and otherwise passes all references to the private constructor. The
 * instance keeps no other state, and getRoot returns the same root that bind received.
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

/**
 * Immutable after construction: every field is final and is assigned once by the private
 * constructor, which only bind calls.
 */
public final class UserRegistryActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnCommit;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatImageView clearPhone;

  @NonNull
  public final AppCompatEditText inputCode;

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

  /**
   * Same object as the root view, because bind casts the root instead of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout rlRoot;

  @NonNull
  public final TextView serviceRule;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvToLogin;

  @NonNull
  public final AppCompatTextView tvVerCode;

  private UserRegistryActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnCommit, @NonNull CheckBox checkbox,
      @NonNull AppCompatImageView clearPhone, @NonNull AppCompatEditText inputCode,
      @NonNull AppCompatEditText inputPhone, @NonNull AppCompatEditText inputPwd,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout layPrivacy,
      @NonNull TextView privacyPolicy, @NonNull ConstraintLayout rlRoot,
      @NonNull TextView serviceRule, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tvToLogin, @NonNull AppCompatTextView tvVerCode) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.checkbox = checkbox;
    this.clearPhone = clearPhone;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.inputPwd = inputPwd;
    this.ivBack = ivBack;
    this.layPrivacy = layPrivacy;
    this.privacyPolicy = privacyPolicy;
    this.rlRoot = rlRoot;
    this.serviceRule = serviceRule;
    this.title = title;
    this.tvToLogin = tvToLogin;
    this.tvVerCode = tvVerCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout parameters are not applied until the
   * caller adds it to a container.
   */
  @NonNull
  public static UserRegistryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater even when attaching, so the parent only supplies layout
   * parameters during inflation and the view is added afterwards by addView. A null parent with
   * attachToParent true fails with NullPointerException at addView.
   */
  @NonNull
  public static UserRegistryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_registry_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRegistryActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Checks the children in a fixed order; for example, if both inputCode and title are absent,
    // the error names inputCode because its lookup runs first.
    missingId: {
      id = R.id.btnCommit;
      AppThemeButton btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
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

      // The root itself serves as rlRoot, so there is no lookup or null check here; a root that is
      // not a ConstraintLayout fails at this cast with ClassCastException.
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

      id = R.id.tvToLogin;
      AppCompatTextView tvToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvToLogin == null) {
        break missingId;
      }

      id = R.id.tvVerCode;
      AppCompatTextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so all constructor arguments are
      // non-null.
      return new UserRegistryActivityBinding((ConstraintLayout) rootView, btnCommit, checkbox,
          clearPhone, inputCode, inputPhone, inputPwd, ivBack, layPrivacy, privacyPolicy, rlRoot,
          serviceRule, title, tvToLogin, tvVerCode);
    }
    // Runs only after a break, when id holds the missing view's id; the resource name makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
