/*
 * Connects the password-change screen's layout to its activity. The constructor finds the title
 * bar, three password inputs, three clear buttons, three hint toggles and the confirm button, and
 * stores them in the activity's fields. It also sends each button's clicks to a matching activity
 * method. Clickable views are kept in this object's own fields as well, so unbind can detach their
 * listeners later. Construct it once the content view exists, and call unbind exactly once, when
 * the views are no longer needed.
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

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private ModifyPasswordActivity target;

  private View viewClear1;

  private View viewClear2;

  private View viewClear3;

  private View viewPwdHint1;

  private View viewPwdHint2;

  private View viewPwdHint3;

  private View viewSure;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // The single-argument form searches the whole window from the decor view, so the activity's
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws, quoting the description in its message, when the id is
    // absent or the view has another type. A layout mismatch therefore shows up here and not later
    // as a null field.
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.etCurrentPw = Utils.findRequiredViewAsType(source, R.id.et_origin_password, "field 'etCurrentPw'", EditText.class);
    target.etNewPw = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPw'", EditText.class);
    target.etConfirmPw = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etConfirmPw'", EditText.class);
    // Each clickable view is found once, cast for the activity's typed field, and also kept
    // untyped in viewClear1 so unbind can reach it; the listener needs only the View.
    view = Utils.findRequiredView(source, R.id.fl_clear1, "field 'flClear1' and method 'clear1'");
    target.flClear1 = Utils.castView(view, R.id.fl_clear1, "field 'flClear1'", FrameLayout.class);
    viewClear1 = view;
    // The debouncing listener drops further clicks, on this or any other debouncing listener,
    // until a reset posted to the main thread runs, so a fast double tap reaches clear1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear1();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'clear2'");
    target.flClear2 = Utils.castView(view, R.id.fl_clear2, "field 'flClear2'", FrameLayout.class);
    viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear2();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear3, "field 'flClear3' and method 'clear3'");
    target.flClear3 = Utils.castView(view, R.id.fl_clear3, "field 'flClear3'", FrameLayout.class);
    viewClear3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear3();
      }
    });
    // The three hint toggles follow the same pattern, and each forwards straight to its own
    // pwdHint method with no check before it.
    view = Utils.findRequiredView(source, R.id.fl_pwd_hint_1, "field 'flPwdHint1' and method 'pwdHint1'");
    target.flPwdHint1 = Utils.castView(view, R.id.fl_pwd_hint_1, "field 'flPwdHint1'", FrameLayout.class);
    viewPwdHint1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pwdHint1();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pwd_hint_2, "field 'flPwdHint2' and method 'pwdHint2'");
    target.flPwdHint2 = Utils.castView(view, R.id.fl_pwd_hint_2, "field 'flPwdHint2'", FrameLayout.class);
    viewPwdHint2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pwdHint2();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pwd_hint_3, "field 'flPwdHint3' and method 'pwdHint3'");
    target.flPwdHint3 = Utils.castView(view, R.id.fl_pwd_hint_3, "field 'flPwdHint3'", FrameLayout.class);
    viewPwdHint3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pwdHint3();
      }
    });
    // The confirm button calls onViewClicked directly, with no guard check before the call.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind finds target already null and throws, so the owner must call unbind only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the released views be collected even if the activity
    // object lives on.
    target.actionTitleBar = null;
    target.etCurrentPw = null;
    target.etNewPw = null;
    target.etConfirmPw = null;
    target.flClear1 = null;
    target.flClear2 = null;
    target.flClear3 = null;
    target.flPwdHint1 = null;
    target.flPwdHint2 = null;
    target.flPwdHint3 = null;
    target.tvSure = null;

    // Each anonymous listener holds the final target reference, so leaving the listeners attached
    // would keep the activity reachable from its views.
    viewClear1.setOnClickListener(null);
    viewClear1 = null;
    viewClear2.setOnClickListener(null);
    viewClear2 = null;
    viewClear3.setOnClickListener(null);
    viewClear3 = null;
    viewPwdHint1.setOnClickListener(null);
    viewPwdHint1 = null;
    viewPwdHint2.setOnClickListener(null);
    viewPwdHint2 = null;
    viewPwdHint3.setOnClickListener(null);
    viewPwdHint3 = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
