/*
 * Wires ResetPasswordActivity's view fields and click handlers to the inflated layout and removes
 * them in unbind. A view that is both a field and a click target is looked up once, cast, and kept
 * in its own field so unbind can detach its listener. The complete button runs a chain of checks
 * before calling complete. unbind throws if called twice.
 */
package com.garmemex.app.module.loginregist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View clear1View;

  private View clear2View;

  private View pwdHint1View;

  private View pwdHint2View;

  private View completeView;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Without an explicit root, lookups search the window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted description when the id is absent from the
    // layout.
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.etPw = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPw'", EditText.class);
    target.etPwConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etPwConfirm'", EditText.class);

    // One lookup serves both the field and the clear1 handler; castView checks that the view is a
    // FrameLayout.
    View clear1Target = Utils.findRequiredView(source, R.id.fl_clear1, "field 'flClear1' and method 'clear1'");
    target.flClear1 = Utils.castView(clear1Target, R.id.fl_clear1, "field 'flClear1'", FrameLayout.class);
    clear1View = clear1Target;
    // Debouncing collapses rapid repeat taps into a single call.
    clear1Target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clear1();
      }
    });

    View clear2Target = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'clear2'");
    target.flClear2 = Utils.castView(clear2Target, R.id.fl_clear2, "field 'flClear2'", FrameLayout.class);
    clear2View = clear2Target;
    clear2Target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clear2();
      }
    });

    View pwdHint1Target = Utils.findRequiredView(source, R.id.fl_pwd_hint_1, "field 'flPwdHint1' and method 'pwdHint1'");
    target.flPwdHint1 = Utils.castView(pwdHint1Target, R.id.fl_pwd_hint_1, "field 'flPwdHint1'", FrameLayout.class);
    pwdHint1View = pwdHint1Target;
    pwdHint1Target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pwdHint1();
      }
    });
    // The icon inside the toggle has no click handler and is bound only as a field.
    target.ivPwdHint1 = Utils.findRequiredViewAsType(source, R.id.ivPwdHint1, "field 'ivPwdHint1'", ImageView.class);

    View pwdHint2Target = Utils.findRequiredView(source, R.id.fl_pwd_hint_2, "field 'flPwdHint2' and method 'pwdHint2'");
    target.flPwdHint2 = Utils.castView(pwdHint2Target, R.id.fl_pwd_hint_2, "field 'flPwdHint2'", FrameLayout.class);
    pwdHint2View = pwdHint2Target;
    pwdHint2Target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pwdHint2();
      }
    });
    target.ivPwdHint2 = Utils.findRequiredViewAsType(source, R.id.ivPwdHint2, "field 'ivPwdHint2'", ImageView.class);

    View completeTarget = Utils.findRequiredView(source, R.id.action_complete, "field 'bt_complete' and method 'complete'");
    target.bt_complete = Utils.castView(completeTarget, R.id.action_complete, "field 'bt_complete'", TextView.class);
    completeView = completeTarget;
    completeTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The checks run in this order and stop at the first failure: network, light-click, then
        // password validation, which shows its own toast. complete runs only when all three pass.
        if (!target.isNetworkAvailable()) {
          return;
        }
        if (!target.checkLightClick()) {
          return;
        }
        if (!target.validatePasswords()) {
          return;
        }
        // castParam types the clicked view as a TextView for complete's parameter, so complete
        // disables and re-enables that same button.
        target.complete(Utils.castParam(clickedView, "doClick", 0, "complete", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten view fields are cleared so the activity no longer points at its views.
    target.actionTitleBar = null;
    target.etPw = null;
    target.etPwConfirm = null;
    target.flClear1 = null;
    target.flClear2 = null;
    target.flPwdHint1 = null;
    target.ivPwdHint1 = null;
    target.flPwdHint2 = null;
    target.ivPwdHint2 = null;
    target.bt_complete = null;

    // Each of the five click listeners is removed and its view reference dropped, so no view keeps
    // calling into the activity.
    clear1View.setOnClickListener(null);
    clear1View = null;
    clear2View.setOnClickListener(null);
    clear2View = null;
    pwdHint1View.setOnClickListener(null);
    pwdHint1View = null;
    pwdHint2View.setOnClickListener(null);
    pwdHint2View = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
