/*
 * Holds typed references to the ten views that bind requires in the activity_shan_yan_login
 * hierarchy under a ConstraintLayout root: an AppThemeButton, a CheckBox, a RoundCornerImageView,
 * an AppCompatImageView and six TextViews. inflate builds the hierarchy and passes its root to
 * bind. bind looks the views up by id, throws on the first one missing, and otherwise gives all of
 * them to the private constructor; getRoot then returns that same root.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.view.common.RoundCornerImageView;
import com.garmemex.app.R;

public final class ActivityShanYanLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnLogin;

  /**
   * A plain CheckBox; the view with id ctvAgree must be a CheckBox or a subclass, otherwise bind
   * throws ClassCastException when assigning it.
   */
  @NonNull
  public final CheckBox ctvAgree;

  @NonNull
  public final RoundCornerImageView ivAppIcon;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvPhoneNum;

  @NonNull
  public final TextView tvReferrer;

  @NonNull
  public final TextView tvServiceTerms;

  @NonNull
  public final TextView tvSwitchPhoneNum;

  @NonNull
  public final TextView tvTerms;

  /**
   * Private; bind calls it only after every lookup has returned a non-null view.
   */
  private ActivityShanYanLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnLogin, @NonNull CheckBox ctvAgree,
      @NonNull RoundCornerImageView ivAppIcon, @NonNull AppCompatImageView ivBack,
      @NonNull TextView tvAgree, @NonNull TextView tvPhoneNum, @NonNull TextView tvReferrer,
      @NonNull TextView tvServiceTerms, @NonNull TextView tvSwitchPhoneNum,
      @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.ctvAgree = ctvAgree;
    this.ivAppIcon = ivAppIcon;
    this.ivBack = ivBack;
    this.tvAgree = tvAgree;
    this.tvPhoneNum = tvPhoneNum;
    this.tvReferrer = tvReferrer;
    this.tvServiceTerms = tvServiceTerms;
    this.tvSwitchPhoneNum = tvSwitchPhoneNum;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShanYanLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShanYanLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects; when asked,
    // the root is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shan_yan_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShanYanLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnLogin;
      AppThemeButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ctvAgree;
      CheckBox ctvAgree = ViewBindings.findChildViewById(rootView, id);
      if (ctvAgree == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      RoundCornerImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvPhoneNum;
      TextView tvPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = R.id.tvReferrer;
      TextView tvReferrer = ViewBindings.findChildViewById(rootView, id);
      if (tvReferrer == null) {
        break missingId;
      }

      id = R.id.tvServiceTerms;
      TextView tvServiceTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTerms == null) {
        break missingId;
      }

      id = R.id.tvSwitchPhoneNum;
      TextView tvSwitchPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchPhoneNum == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws.
      return new ActivityShanYanLoginBinding((ConstraintLayout) rootView, btnLogin, ctvAgree,
          ivAppIcon, ivBack, tvAgree, tvPhoneNum, tvReferrer, tvServiceTerms, tvSwitchPhoneNum,
          tvTerms);
    }
    // Only a break reaches this point; the message appends the resource name of the missing id in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
