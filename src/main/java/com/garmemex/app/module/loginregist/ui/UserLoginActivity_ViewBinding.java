/*
 * Binds UserLoginActivity's views once its layout exists: the constructor finds the debug URL text
 * view and stores it on the activity, then wires the login and register buttons to toLogin and
 * toRegist through debouncing click listeners. The constructor that takes only the activity
 * searches the window's decor view. unbind undoes the work and may run only once.
 */
package com.garmemex.app.module.loginregist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  private View loginButton;

  private View registerButton;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    target.tvDebugUrl = Utils.findRequiredViewAsType(source, R.id.tv_debug_url, "field 'tvDebugUrl'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'toLogin'");
    this.loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Clicks reach toLogin only when checkLightClick returns true; the register listener below
        // uses the same gate.
        if (!target.checkLightClick()) return;
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'toRegist'");
    this.registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (!target.checkLightClick()) return;
        target.toRegist();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // The first call nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDebugUrl = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    registerButton.setOnClickListener(null);
    registerButton = null;
  }
}
