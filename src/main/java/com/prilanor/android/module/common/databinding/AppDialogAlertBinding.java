/*
 * Maps the app_dialog_alert layout to eight typed views: three buttons, a title container, a
 * button row and three text views. Callers inflate through either overload or call bind on an
 * existing tree. bind resolves every ID in a fixed order before building the object, so a returned
 * binding always has all eight views non-null. A missing view aborts with a NullPointerException
 * naming that view's resource ID.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;

public final class AppDialogAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnForce;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final LinearLayout llGenericBtn;

  @NonNull
  public final TextView tvMajorMsg;

  @NonNull
  public final TextView tvSubMsg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has checked every argument for null.
   */
  private AppDialogAlertBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnForce, @NonNull Button btnYes, @NonNull FrameLayout flTitle,
      @NonNull LinearLayout llGenericBtn, @NonNull TextView tvMajorMsg, @NonNull TextView tvSubMsg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnForce = btnForce;
    this.btnYes = btnYes;
    this.flTitle = flTitle;
    this.llGenericBtn = llGenericBtn;
    this.tvMajorMsg = tvMajorMsg;
    this.tvSubMsg = tvSubMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attachment, when requested, happens in exactly one place;
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.app_dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogAlertBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_cancel, btn_force, btn_yes, fl_title, ll_generic_btn, tv_major_msg,
    // tv_sub_msg, tv_title, and only the first missing ID is reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_force;
      Button btnForce = ViewBindings.findChildViewById(rootView, id);
      if (btnForce == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ll_generic_btn;
      LinearLayout llGenericBtn = ViewBindings.findChildViewById(rootView, id);
      if (llGenericBtn == null) {
        break missingId;
      }

      id = R.id.tv_major_msg;
      TextView tvMajorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMajorMsg == null) {
        break missingId;
      }

      // Example: if the layout lacks only tv_sub_msg, the first six lookups succeed, id becomes
      // tv_sub_msg's ID, the null result breaks out, and the message ends with tv_sub_msg's full
      // resource name; tv_title is never looked up.
      id = R.id.tv_sub_msg;
      TextView tvSubMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSubMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new AppDialogAlertBinding((LinearLayout) rootView, btnCancel, btnForce, btnYes, flTitle,
          llGenericBtn, tvMajorMsg, tvSubMsg, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the error is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
