/*
 * Gives typed access to the nine required views of the act_verify_cancel_account layout, whose
 * root is a RelativeLayout. The inflate overloads create the view tree and then call bind, and
 * bind can equally wrap a tree built elsewhere. bind checks the nine ids in sequence and throws at
 * the first absent one. When all are present it passes them, with the cast root, to the private
 * constructor, so the public fields are never null.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.noober.background.view.BLLinearLayout;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public final class ActVerifyCancelAccountBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class; getRoot returns it with the
   * same type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppThemeButton actionConfirm;

  @NonNull
  public final EditText etVcode;

  @NonNull
  public final FrameLayout flClear2;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final BLLinearLayout llVerifyCode;

  @NonNull
  public final ActionTitleBar titleBar;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvVerNotice;

  /**
   * Only bind calls this, and only once all nine views are in hand.
   */
  private ActVerifyCancelAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull AppThemeButton actionConfirm, @NonNull EditText etVcode,
      @NonNull FrameLayout flClear2, @NonNull LinearLayout llCode,
      @NonNull BLLinearLayout llVerifyCode, @NonNull ActionTitleBar titleBar,
      @NonNull TextView tvCustomerService, @NonNull TextView tvResend,
      @NonNull TextView tvVerNotice) {
    this.rootView = rootView;
    this.actionConfirm = actionConfirm;
    this.etVcode = etVcode;
    this.flClear2 = flClear2;
    this.llCode = llCode;
    this.llVerifyCode = llVerifyCode;
    this.titleBar = titleBar;
    this.tvCustomerService = tvCustomerService;
    this.tvResend = tvResend;
    this.tvVerNotice = tvVerNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVerifyCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVerifyCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the inflated RelativeLayout itself; the
    // parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.act_verify_cancel_account, parent, false);
    if (attachToParent) {
      // Adding the root afterwards keeps the return value pointing at it; with attachToParent true
      // a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVerifyCancelAccountBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the failing id is still in scope after the break.
    int id;
    missingId: {
      id = R.id.action_confirm;
      // Assigning to a typed local makes the generic lookup cast its result. A view under
      // action_confirm that is not an AppThemeButton therefore throws ClassCastException instead
      // of being treated as missing.
      AppThemeButton actionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (actionConfirm == null) {
        break missingId;
      }

      id = R.id.et_vcode;
      EditText etVcode = ViewBindings.findChildViewById(rootView, id);
      if (etVcode == null) {
        break missingId;
      }

      id = R.id.fl_clear2;
      FrameLayout flClear2 = ViewBindings.findChildViewById(rootView, id);
      if (flClear2 == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_verify_code;
      BLLinearLayout llVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyCode == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_resend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tv_ver_notice;
      TextView tvVerNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvVerNotice == null) {
        break missingId;
      }

      // Reached only when none of the nine lookups broke out; a root that is not a RelativeLayout
      // fails the cast with ClassCastException.
      return new ActVerifyCancelAccountBinding((RelativeLayout) rootView, actionConfirm, etVcode,
          flClear2, llCode, llVerifyCode, titleBar, tvCustomerService, tvResend, tvVerNotice);
    }
    // If etVcode was found but fl_clear2 was not, id still equals R.id.fl_clear2 and the message
    // names it; ll_code and the views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
