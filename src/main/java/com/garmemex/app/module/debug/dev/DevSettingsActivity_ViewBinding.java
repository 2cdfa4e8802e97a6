/*
 * Wires six clickable views in the DevSettingsActivity layout to activity methods and removes
 * those links on demand. The constructor looks up each view by id under a root view, keeps it in a
 * field and installs a debouncing click listener. Every click builds a ClickSession whose
 * MethodExecutor wraps the target method call. The session goes to the activity's onPreClick, and
 * onPostClick follows only if proceed(true) returns true. unbind may be called once after
 * construction; it detaches all six listeners and drops the references.
 */
package com.garmemex.app.module.debug.dev;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

/**
 * Holding each bound view lets unbind remove exactly the listeners set here without searching the
 * view hierarchy again.
 */
public final class DevSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private DevSettingsActivity activity;

  private View clickTarget1;

  private View clickTarget2;

  private View clickTarget3;

  private View clickTarget4;

  private View clickTarget5;

  private View clickTarget6;

  @UiThread
  public DevSettingsActivity_ViewBinding(DevSettingsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    DevSettingsActivity activity = this.activity;
    // A second unbind fails here before any field is touched; otherwise the nulled view fields
    // would raise a NullPointerException below.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    // Clearing the listener stops a later click from reaching an activity this binding no longer
    // refers to.
    clickTarget1.setOnClickListener(null);
    clickTarget1 = null;
    clickTarget2.setOnClickListener(null);
    clickTarget2 = null;
    clickTarget3.setOnClickListener(null);
    clickTarget3 = null;
    clickTarget4.setOnClickListener(null);
    clickTarget4 = null;
    clickTarget5.setOnClickListener(null);
    clickTarget5 = null;
    clickTarget6.setOnClickListener(null);
    clickTarget6 = null;
  }

  @UiThread
  public DevSettingsActivity_ViewBinding(final DevSettingsActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted method name appears
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_debug_mode_test, "method 'onViewClick'");
    clickTarget1 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap produces one
    // session, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = {
        };
        MethodExecutor executor = new MethodExecutor("onViewClick") {
          @Override
          protected Object execute() {
            // The first four buttons all call onViewClick with the clicked view, so the activity
            // must tell them apart by its id.
            activity.onViewClick(view);
            return null;
          }
        };
        String[] tags = {
        };
        // The activity method is reached only through this executor inside the session, never
        // directly from the listener.
        ClickSession session = new ClickSession(activity, view, "", tags, conditions, executor, false);
        activity.onPreClick(session);
        // The activity's onPostClick runs only when proceed(true) returns true.
        // onPreClick is called on every click, so the activity sees each session, even
        // one that is never dispatched.
        if (session.proceed(true)) {
          activity.onPostClick(session);
        }
      }
    });
    // Same flow as the first button, differing only in the id that is looked up.
    view = Utils.findRequiredView(source, R.id.btn_debug_mode_reday, "method 'onViewClick'");
    clickTarget2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = {
        };
        MethodExecutor executor = new MethodExecutor("onViewClick") {
          @Override
          protected Object execute() {
            activity.onViewClick(view);
            return null;
          }
        };
        String[] tags = {
        };
        ClickSession session = new ClickSession(activity, view, "", tags, conditions, executor, false);
        activity.onPreClick(session);
        if (session.proceed(true)) {
          activity.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_debug_mode_offical, "method 'onViewClick'");
    clickTarget3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = {
        };
        MethodExecutor executor = new MethodExecutor("onViewClick") {
          @Override
          protected Object execute() {
            activity.onViewClick(view);
            return null;
          }
        };
        String[] tags = {
        };
        ClickSession session = new ClickSession(activity, view, "", tags, conditions, executor, false);
        activity.onPreClick(session);
        if (session.proceed(true)) {
          activity.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_debug_mode_costom, "method 'onViewClick'");
    clickTarget4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = {
        };
        MethodExecutor executor = new MethodExecutor("onViewClick") {
          @Override
          protected Object execute() {
            activity.onViewClick(view);
            return null;
          }
        };
        String[] tags = {
        };
        ClickSession session = new ClickSession(activity, view, "", tags, conditions, executor, false);
        activity.onPreClick(session);
        if (session.proceed(true)) {
          activity.onPostClick(session);
        }
      }
    });
    // This binding and the tv_goto one call no-argument methods, so the clicked view reaches the
    // activity only through the session.
    view = Utils.findRequiredView(source, R.id.btn_debug_mode_device_info, "method 'doOpenDeviceInfo'");
    clickTarget5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = {
        };
        MethodExecutor executor = new MethodExecutor("doOpenDeviceInfo") {
          @Override
          protected Object execute() {
            activity.doOpenDeviceInfo();
            return null;
          }
        };
        String[] tags = {
        };
        ClickSession session = new ClickSession(activity, view, "", tags, conditions, executor, false);
        activity.onPreClick(session);
        if (session.proceed(true)) {
          activity.onPostClick(session);
        }
      }
    });
    // Last of the six; unbind clears clickTarget6 just as it clears the other five.
    view = Utils.findRequiredView(source, R.id.tv_goto, "method 'gotoUri'");
    clickTarget6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = {
        };
        MethodExecutor executor = new MethodExecutor("gotoUri") {
          @Override
          protected Object execute() {
            activity.gotoUri();
            return null;
          }
        };
        String[] tags = {
        };
        ClickSession session = new ClickSession(activity, view, "", tags, conditions, executor, false);
        activity.onPreClick(session);
        if (session.proceed(true)) {
          activity.onPostClick(session);
        }
      }
    });
  }
}
