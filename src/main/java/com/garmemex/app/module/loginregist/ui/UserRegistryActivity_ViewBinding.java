/*
 * Wires the activity's commit button and verification-code text to its commit and getCode methods
 * through ButterKnife click sessions. Each click builds a fresh ClickSession around the target
 * method with two conditions, a network check and a click-delay check, both answered by the
 * activity itself. unbind detaches both listeners and can run only once.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class UserRegistryActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind then finds it null and throws.
   */
  private UserRegistryActivity target;

  private View commitView;

  private View verCodeView;

  @UiThread
  public UserRegistryActivity_ViewBinding(UserRegistryActivity target) {
    // Uses the window's decor view as the search root, so both ids must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegistryActivity_ViewBinding(final UserRegistryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when btnCommit is missing; the quoted
    // text names the binding in that error.
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        Condition[] conditions = new Condition[2];
        MethodExecutor executor = new MethodExecutor("commit") {
          @Override
          protected Object execute() {
            target.commit();
            return null;
          }
        };
        // Built before the conditions because each condition passes this session to the activity's
        // check method; the empty string, empty array and false are the same for both buttons.
        final ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
        // Network check goes in slot 0 and click-delay check in slot 1, and both slots are filled
        // before proceed runs.
        conditions[0] = new Condition("checkNetwork") {
          @Override
          protected boolean check() {
            return target.checkNetworkAvailable(session);
          }
        };
        conditions[1] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkClickDelay(session);
          }
        };
        // the target sees the session first, and again only when the session reports success
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // Same pattern as the commit button, with getCode as the executed method.
    view = Utils.findRequiredView(source, R.id.tvVerCode, "method 'getCode'");
    verCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        Condition[] conditions = new Condition[2];
        MethodExecutor executor = new MethodExecutor("getCode") {
          @Override
          protected Object execute() {
            target.getCode();
            return null;
          }
        };
        final ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
        conditions[0] = new Condition("checkNetwork") {
          @Override
          protected boolean check() {
            return target.checkNetworkAvailable(session);
          }
        };
        conditions[1] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkClickDelay(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes the method one-shot, so a repeated call throws instead of
    // touching listeners already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    commitView.setOnClickListener(null);
    commitView = null;
    verCodeView.setOnClickListener(null);
    verCodeView = null;
  }
}
