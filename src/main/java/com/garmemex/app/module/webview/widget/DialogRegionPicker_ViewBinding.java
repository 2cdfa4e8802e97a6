/*
 * Connects the region picker dialog to its layout: it looks up the three required wheels and the
 * two buttons in the given root view, and routes each button click through a click session to the
 * dialog's yes() or no(). unbind() reverses this and may be called only once.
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

import com.prilanor.android.ui.custom.wheel.WheelTextView;
import com.garmemex.app.R;

public class DialogRegionPicker_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(); a null value marks the bindings as already released.
   */
  private DialogRegionPicker target;

  private View yesView;

  private View cancelView;

  @UiThread
  public DialogRegionPicker_ViewBinding(final DialogRegionPicker target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the member in that error.
    target.province = Utils.findRequiredViewAsType(source, R.id.province_wv, "field 'province'", WheelTextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city_wv, "field 'city'", WheelTextView.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.district_wv, "field 'district'", WheelTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.yes_btn, "method 'yes'");
    yesView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // yields one session.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No conditions and no required checks are attached, so the session carries only the
        // executor that calls yes().
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("yes") {
          @Override
          protected Object execute() {
            target.yes();
            return null;
          }
        };
        String[] requires = new String[0];
        // The click only runs when the dialog lets the session through
        ClickSession session = new ClickSession(target, p0, "", requires, conditions, executor, false);
        // The dialog sees the session first; onPostClick follows only when proceed(true) returns
        // true.
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'no'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("no") {
          @Override
          protected Object execute() {
            target.no();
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
    DialogRegionPicker target = this.target;
    // A second unbind() fails fast instead of nulling views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.province = null;
    target.city = null;
    target.district = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbinding.
    yesView.setOnClickListener(null);
    yesView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
