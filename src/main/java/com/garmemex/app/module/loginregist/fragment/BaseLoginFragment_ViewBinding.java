/*
 * Connects BaseLoginFragment to its layout: the constructor finds each required view by id,
 * assigns the fragment's fields and attaches debouncing click listeners that call the fragment's
 * handlers. unbind undoes all of it. Clicks on login, terms and privacy first call
 * target.checkLightClick and do nothing when it returns false. The view references kept here exist
 * so that unbind can detach their listeners.
 */
package com.garmemex.app.module.loginregist.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class BaseLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks bindings that are already cleared.
   */
  private BaseLoginFragment target;

  private View actionLoginView;

  private View clear1View;

  private View clear2View;

  private View hideKeyboardView;

  private View ruleView;

  private View privacyPolicyView;

  @UiThread
  public BaseLoginFragment_ViewBinding(BaseLoginFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent from the layout or the
    // view has another type, and the description string names the field in that message.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhoneNumber'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    View view;
    // This view is both a field and a click target, so it is found once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.action_login, "field 'actionLogin' and method 'login'");
    target.actionLogin = Utils.castView(view, R.id.action_login, "field 'actionLogin'", TextView.class);
    actionLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!target.checkLightClick()) return;
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear1, "field 'flClear1' and method 'clear1'");
    target.flClear1 = Utils.castView(view, R.id.fl_clear1, "field 'flClear1'", FrameLayout.class);
    clear1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear1();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'clear2'");
    target.flClear2 = Utils.castView(view, R.id.fl_clear2, "field 'flClear2'", FrameLayout.class);
    clear2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear2();
      }
    });
    target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", TextView.class);
    // Used only as a click target; no fragment field is assigned for it.
    view = Utils.findRequiredView(source, R.id.line_hide_keyborad, "method 'doHidde'");
    hideKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doHidde();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_rule, "method 'goRule'");
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!target.checkLightClick()) return;
        target.goRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'goPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!target.checkLightClick()) return;
        target.goPrivacyPolicy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call fail at the check above.
    this.target = null;

    target.checkbox = null;
    target.etPhoneNumber = null;
    target.etPassword = null;
    target.actionLogin = null;
    target.flClear1 = null;
    target.flClear2 = null;
    target.tvResend = null;

    actionLoginView.setOnClickListener(null);
    actionLoginView = null;
    clear1View.setOnClickListener(null);
    clear1View = null;
    clear2View.setOnClickListener(null);
    clear2View = null;
    hideKeyboardView.setOnClickListener(null);
    hideKeyboardView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
