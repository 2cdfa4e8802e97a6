/*
 * Wires the dialog's three option views to its click methods. Each debounced listener wraps the
 * target method in a MethodExecutor and builds a ClickSession around it. It then calls onPreClick,
 * and calls onPostClick only when proceed(true) returns true. The views are stored so unbind can
 * detach their listeners, and a null target marks bindings already cleared.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class QrcodeSelectDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private QrcodeSelectDialog target;

  /**
   * Each view is kept only so unbind can remove its listener.
   */
  private View albumView;

  private View urlView;

  private View cancelView;

  @UiThread
  public QrcodeSelectDialog_ViewBinding(QrcodeSelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the bound method in its
    // message.
    view = Utils.findRequiredView(source, R.id.tv_fromalbum, "method 'performAblumClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No conditions or values are attached to this click.
        Condition[] conditions = new Condition[0];
        // The executor returns null because the wrapped click method is void.
        MethodExecutor executor = new MethodExecutor("performAblumClick") {
          @Override
          protected Object execute() {
            target.performAblumClick();
            return null;
          }
        };
        String[] values = new String[0];
        ClickSession session = new ClickSession(target, v, "", values, conditions, executor, false);
        // The click runs only if the session passes its checks
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // Same pattern as the album view, bound to performUrlClick.
    view = Utils.findRequiredView(source, R.id.tv_fromurl, "method 'performUrlClick'");
    urlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("performUrlClick") {
          @Override
          protected Object execute() {
            target.performUrlClick();
            return null;
          }
        };
        String[] values = new String[0];
        ClickSession session = new ClickSession(target, v, "", values, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // Same pattern again, bound to performCanelClick.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'performCanelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("performCanelClick") {
          @Override
          protected Object execute() {
            target.performCanelClick();
            return null;
          }
        };
        String[] values = new String[0];
        ClickSession session = new ClickSession(target, v, "", values, conditions, executor, false);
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
    // A second unbind call throws IllegalStateException instead of failing on the already-nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture the constructor's target parameter. Removing them drops the
    // views' references to the dialog.
    albumView.setOnClickListener(null);
    albumView = null;
    urlView.setOnClickListener(null);
    urlView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
