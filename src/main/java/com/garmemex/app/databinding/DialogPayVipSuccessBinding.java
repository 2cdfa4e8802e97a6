/*
 * Holds the views of the dialog_pay_vip_success layout under a ConstraintLayout root. These are an
 * icon, text views for title, description and tvVipExpireTime, an AppThemeButton called tvKnow and
 * a BLView called viewWhiteBg. inflate builds the tree, and bind checks the six children in
 * declaration order, so a returned instance always has every field set; a missing child ends in a
 * NullPointerException naming its ID.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.noober.background.view.BLView;
import com.garmemex.app.R;

public final class DialogPayVipSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTopIcon;

  @NonNull
  public final TextView tvDesc;

  /**
   * Typed AppThemeButton, a widget from another module, so the view with ID tvKnow in the layout
   * must be that class or a subclass.
   */
  @NonNull
  public final AppThemeButton tvKnow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipExpireTime;

  @NonNull
  public final BLView viewWhiteBg;

  private DialogPayVipSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTopIcon, @NonNull TextView tvDesc, @NonNull AppThemeButton tvKnow,
      @NonNull TextView tvTitle, @NonNull TextView tvVipExpireTime, @NonNull BLView viewWhiteBg) {
    this.rootView = rootView;
    this.ivTopIcon = ivTopIcon;
    this.tvDesc = tvDesc;
    this.tvKnow = tvKnow;
    this.tvTitle = tvTitle;
    this.tvVipExpireTime = tvVipExpireTime;
    this.viewWhiteBg = viewWhiteBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayVipSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayVipSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the returned view is the layout's ConstraintLayout root rather
    // than parent.
    View root = inflater.inflate(R.layout.dialog_pay_vip_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayVipSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivTopIcon;
      ImageView ivTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopIcon == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvKnow;
      // findChildViewById is generic, so the type check happens at this assignment: a view with
      // this ID of another class raises ClassCastException here, not the missing-ID error.
      AppThemeButton tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVipExpireTime;
      TextView tvVipExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVipExpireTime == null) {
        break missingId;
      }

      id = R.id.viewWhiteBg;
      BLView viewWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (viewWhiteBg == null) {
        break missingId;
      }

      // Constructor arguments follow the field order; all six lookups must have succeeded to get
      // here.
      return new DialogPayVipSuccessBinding((ConstraintLayout) rootView, ivTopIcon, tvDesc, tvKnow,
          tvTitle, tvVipExpireTime, viewWhiteBg);
    }
    // Only the first absent ID is reported. For example, if tvTitle is missing, tvVipExpireTime
    // and viewWhiteBg are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
