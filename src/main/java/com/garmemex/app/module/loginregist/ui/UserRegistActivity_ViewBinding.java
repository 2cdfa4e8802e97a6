/*
 * Binds UserRegistActivity's views: the constructor finds each required view inside the source
 * view, stores typed references in the activity's fields, and sets debouncing click listeners that
 * forward to the activity's handlers, some only after the activity's gate methods agree. Each
 * click target is also kept in this object's fields so that unbind can remove its listener. The
 * constructor that takes only the activity uses the window's decor view as the source. unbind
 * clears the activity's fields and the listeners and may run only once.
 */
package com.garmemex.app.module.loginregist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class UserRegistActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value marks the bindings as
   * cleared.
   */
  private UserRegistActivity target;

  private View clearPhoneButton;

  private View clearVcodeButton;

  private View resendButton;

  private View nextButton;

  private View clearPwdButton;

  private View pwdHintButton;

  private View serviceRuleView;

  private View privacyPolicyView;

  private View contentView;

  @UiThread
  public UserRegistActivity_ViewBinding(UserRegistActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UserRegistActivity_ViewBinding(final UserRegistActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etInvCode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etInvCode'", EditText.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    View view;
    // A view that is both a field and a click target is found once, cast to its field type, and
    // also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.fl_clear1, "field 'flClear1' and method 'clearPhone'");
    target.flClear1 = Utils.castView(view, R.id.fl_clear1, "field 'flClear1'", FrameLayout.class);
    this.clearPhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'clearVcode'");
    target.flClear2 = Utils.castView(view, R.id.fl_clear2, "field 'flClear2'", FrameLayout.class);
    this.clearVcodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearVcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tv_resend' and method 'getCode'");
    target.tv_resend = Utils.castView(view, R.id.tv_resend, "field 'tv_resend'", TextView.class);
    this.resendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // getCode runs only if isReady returns true; the clear buttons forward with no gate.
        if (!target.isReady()) return;
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    this.nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The gates run in order, isReady and then checkLightClick; a false from either drops the
        // click before next runs its own checks.
        if (!target.isReady()) return;
        if (!target.checkLightClick()) return;
        target.next();
      }
    });
    // et_pwd is bound as a field only; its clear and hint buttons follow.
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_clear3, "field 'flClear3' and method 'clearPwd'");
    target.flClear3 = Utils.castView(view, R.id.fl_clear3, "field 'flClear3'", FrameLayout.class);
    this.clearPwdButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pwd_hint, "field 'flPwdHint' and method 'showPwd'");
    target.flPwdHint = Utils.castView(view, R.id.fl_pwd_hint, "field 'flPwdHint'", FrameLayout.class);
    this.pwdHintButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showPwd();
      }
    });
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The agreement link, the privacy link and the content area are click targets only; nothing is
    // stored on the activity for them.
    view = Utils.findRequiredView(source, R.id.service_rule, "method 'goRule'");
    this.serviceRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (!target.checkLightClick()) return;
        target.goRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'goPrivacyPolicy'");
    this.privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (!target.checkLightClick()) return;
        target.goPrivacyPolicy();
      }
    });
    // Taps on the content area hide the keyboard, with no gate.
    view = Utils.findRequiredView(source, R.id.llContent, "method 'doHide'");
    this.contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doHide();
      }
    });
  }

  /**
   * A second call throws, because target is nulled on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserRegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views of the bound layout.
    target.etPhone = null;
    target.etInvCode = null;
    target.ll_code = null;
    target.flClear1 = null;
    target.flClear2 = null;
    target.tv_resend = null;
    target.btnNext = null;
    target.et_pwd = null;
    target.flClear3 = null;
    target.flPwdHint = null;
    target.actionTitleBar = null;
    target.checkbox = null;

    // Each stored click target loses its listener, so the views no longer reach the activity
    // through the anonymous listeners that captured it.
    clearPhoneButton.setOnClickListener(null);
    clearPhoneButton = null;
    clearVcodeButton.setOnClickListener(null);
    clearVcodeButton = null;
    resendButton.setOnClickListener(null);
    resendButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    clearPwdButton.setOnClickListener(null);
    clearPwdButton = null;
    pwdHintButton.setOnClickListener(null);
    pwdHintButton = null;
    serviceRuleView.setOnClickListener(null);
    serviceRuleView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
