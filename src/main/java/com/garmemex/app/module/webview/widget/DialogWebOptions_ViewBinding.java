/*
 * Wires the web options dialog to its layout by finding three required clickable views and sending
 * each click through a click session that holds a call to reload(), share() or canceled() on the
 * dialog. The three listeners are built the same way; only the view id and target method differ.
 * unbind() detaches the listeners and clears the references, and works once only.
 */
package com.garmemex.app.module.webview.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class DialogWebOptions_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); used as the already-cleared marker.
   */
  private DialogWebOptions target;

  private View reloadView;

  private View shareView;

  private View cancelView;

  @UiThread
  public DialogWebOptions_ViewBinding(final DialogWebOptions target, View source) {
    this.target = target;

    // No fields are bound here; the dialog has only click handlers, so only views are looked up.
    View view;
    // Throws if the layout has no view with this id; the text names the handler in the error
    // message.
    view = Utils.findRequiredView(source, R.id.douapi_tv_option_reload, "method 'reload'");
    reloadView = view;
    // Repeat clicks in quick succession are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        // The executor wraps reload() so the session, not the listener, holds the call; its label
        // matches the method name.
        MethodExecutor executor = new MethodExecutor("reload") {
          @Override
          protected Object execute() {
            target.reload();
            return null;
          }
        };
        String[] requires = new String[0];
        // The click only runs when the dialog lets the session through
        ClickSession session = new ClickSession(target, p0, "", requires, conditions, executor, false);
        // The dialog gets the session before proceed(true); onPostClick is skipped when proceed
        // returns false.
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.selnelio_tv_option_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("share") {
          @Override
          protected Object execute() {
            target.share();
            return null;
          }
        };
        String[] requires = new String[0];
        ClickSession session = new ClickSession(target, p0, "", requires, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.douapi_tv_option_cancel, "method 'canceled'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("canceled") {
          @Override
          protected Object execute() {
            target.canceled();
            return null;
          }
        };
        String[] requires = new String[0];
        ClickSession session = new ClickSession(target, p0, "", requires, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogWebOptions target = this.target;
    // Calling unbind() twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the dialog.
    reloadView.setOnClickListener(null);
    reloadView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
