/*
 * Connects the set-password screen's layout to its activity. It fills fields for the title bar,
 * phone number text, code and password inputs, their clear buttons and a container view, and sends
 * five kinds of clicks to activity methods. Two handlers ask the activity first: resend runs
 * getCode only when isReady() returns true, and the submit button runs setPwd only when
 * checkLightClick() returns true. Clickable views are also kept here so unbind can detach their
 * listeners.
 */
package com.garmemex.app.module.userinfo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class SetPassWordActivity_ViewBinding implements Unbinder {
  private SetPassWordActivity target;

  private View viewClear1;

  private View viewResend;

  private View viewClear2;

  private View viewPwdHint;

  private View viewSetPwd;

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPassWordActivity_ViewBinding(final SetPassWordActivity target, View source) {
    this.target = target;

    View view;
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.tvPhonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tvPhonenumber'", TextView.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_clear1, "field 'flClear1' and method 'clear1'");
    target.flClear1 = Utils.castView(view, R.id.fl_clear1, "field 'flClear1'", FrameLayout.class);
    viewClear1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear1();
      }
    });
    // The resend view is both an activity field and a click source, so it is cast for the field
    // and kept untyped for unbind.
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'getCode'");
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
    viewResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // When isReady() is false the click is swallowed and getCode never runs, so the activity
        // decides when a new code may be requested.
        if (!target.isReady()) {
          return;
        }

        target.getCode();
      }
    });
    // A plain field lookup with no listener. The order of lookups does not matter, because each
    // one searches source on its own.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'clear2'");
    target.flClear2 = Utils.castView(view, R.id.fl_clear2, "field 'flClear2'", FrameLayout.class);
    viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear2();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pwd_hint, "field 'flPwdHint' and method 'showPwd'");
    target.flPwdHint = Utils.castView(view, R.id.fl_pwd_hint, "field 'flPwdHint'", FrameLayout.class);
    viewPwdHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_set_pwd, "field 'actionSetPwd' and method 'setPwd'");
    target.actionSetPwd = Utils.castView(view, R.id.action_set_pwd, "field 'actionSetPwd'", TextView.class);
    viewSetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // checkLightClick() acts as a gate: a false return drops the click and setPwd is never
        // reached.
        if (!target.checkLightClick()) {
          return;
        }

        target.setPwd();
      }
    });
    // Bound only as a field with no click handling, so unbind nulls it but has no listener to
    // remove.
    target.view = Utils.findRequiredView(source, R.id.ly_number, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPassWordActivity target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitleBar = null;
    target.tvPhonenumber = null;
    target.etSmsCode = null;
    target.flClear1 = null;
    target.tvResend = null;
    target.etPassword = null;
    target.flClear2 = null;
    target.flPwdHint = null;
    target.actionSetPwd = null;
    target.view = null;

    // Detaching the listeners removes the views' path back to the activity captured by each
    // anonymous handler.
    viewClear1.setOnClickListener(null);
    viewClear1 = null;
    viewResend.setOnClickListener(null);
    viewResend = null;
    viewClear2.setOnClickListener(null);
    viewClear2 = null;
    viewPwdHint.setOnClickListener(null);
    viewPwdHint = null;
    viewSetPwd.setOnClickListener(null);
    viewSetPwd = null;
  }
}
