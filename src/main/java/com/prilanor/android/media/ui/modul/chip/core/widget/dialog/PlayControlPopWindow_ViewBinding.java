/*
 * Binds a PlayControlPopWindow to its inflated layout. The constructor looks up each required view
 * under source and stores it in the window's fields. It also attaches click listeners that send
 * taps to the window's handlers through a ClickSession. Clip and replace taps are gated by the
 * window's checkLightClick, while the other five handlers get an empty condition list. Each
 * clickable view is also kept in a private field so unbind can detach its listener, and unbind may
 * run only once.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class PlayControlPopWindow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private PlayControlPopWindow target;

  /**
   * The clickable views are kept only so unbind can remove their listeners; they are separate
   * references from the window's own fields.
   */
  private View viewClip;

  private View viewSound;

  private View viewRotate;

  private View viewZoomIn;

  private View viewZoomOut;

  /**
   * The close and replace views have no field on the window, so these are the only references to
   * them here.
   */
  private View viewClose;

  private View viewReplace;

  @UiThread
  public PlayControlPopWindow_ViewBinding(final PlayControlPopWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing under source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_media_chip_control_clip, "field 'llControlClip' and method 'onClip'");
    target.llControlClip = Utils.castView(view, R.id.ll_media_chip_control_clip, "field 'llControlClip'", LinearLayout.class);
    viewClip = view;
    // The debouncing listener drops taps that arrive in quick succession, so each handler fires
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // One slot is reserved now but filled only after the session exists, because the
        // condition's check passes that session to checkLightClick.
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("onClip") {
          @Override
          protected Object execute() {
            target.onClip();
            // The handlers return nothing, so the executor yields null.
            return null;
          }
        };
        // The session bundles the window, the tapped view, the conditions and the executor to run.
        final ClickSession session = new ClickSession(target, v, "", new String[0], conditions, executor, false);
        // Only runs the click when the light-click check passes
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkLightClick(session);
          }
        };
        // Called only after conditions[0] is set, so the check exists before the session proceeds.
        session.proceed(true);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_media_chip_control_sound, "field 'llControlSound' and method 'onSound'");
    target.llControlSound = Utils.castView(view, R.id.ll_media_chip_control_sound, "field 'llControlSound'", LinearLayout.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // An empty condition array means onSound runs without the checkLightClick gate, as do
        // rotate, zoom in, zoom out and close.
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onSound") {
          @Override
          protected Object execute() {
            target.onSound();
            return null;
          }
        };
        new ClickSession(target, v, "", new String[0], conditions, executor, false).proceed(true);
      }
    });
    // The sound icon and label are bound as fields only; they get no listener and need no listener
    // cleared in unbind.
    target.ivControlSound = Utils.findRequiredViewAsType(source, R.id.iv_media_chip_control_sound, "field 'ivControlSound'", ImageView.class);
    target.tvControlSound = Utils.findRequiredViewAsType(source, R.id.tv_media_chip_control_sound, "field 'tvControlSound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_media_chip_control_rotate, "field 'llControlRotate' and method 'onRotate'");
    target.llControlRotate = Utils.castView(view, R.id.ll_media_chip_control_rotate, "field 'llControlRotate'", LinearLayout.class);
    viewRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onRotate") {
          @Override
          protected Object execute() {
            target.onRotate();
            return null;
          }
        };
        new ClickSession(target, v, "", new String[0], conditions, executor, false).proceed(true);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_media_chip_control_zoom_in, "field 'llControlZoomIn' and method 'onZoomIn'");
    target.llControlZoomIn = Utils.castView(view, R.id.ll_media_chip_control_zoom_in, "field 'llControlZoomIn'", LinearLayout.class);
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onZoomIn") {
          @Override
          protected Object execute() {
            target.onZoomIn();
            return null;
          }
        };
        new ClickSession(target, v, "", new String[0], conditions, executor, false).proceed(true);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_media_chip_control_zoom_out, "field 'llControlZoomOut' and method 'onZoomOut'");
    target.llControlZoomOut = Utils.castView(view, R.id.ll_media_chip_control_zoom_out, "field 'llControlZoomOut'", LinearLayout.class);
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onZoomOut") {
          @Override
          protected Object execute() {
            target.onZoomOut();
            return null;
          }
        };
        new ClickSession(target, v, "", new String[0], conditions, executor, false).proceed(true);
      }
    });
    // The close button is looked up only to attach onClose; no window field receives it.
    view = Utils.findRequiredView(source, R.id.iv_media_chip_control_down, "method 'onClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onClose") {
          @Override
          protected Object execute() {
            target.onClose();
            return null;
          }
        };
        new ClickSession(target, v, "", new String[0], conditions, executor, false).proceed(true);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_media_chip_control_replace, "method 'onReplace'");
    viewReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Replace is gated the same way as clip, with one slot filled after the session is built.
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("onReplace") {
          @Override
          protected Object execute() {
            target.onReplace();
            return null;
          }
        };
        final ClickSession session = new ClickSession(target, v, "", new String[0], conditions, executor, false);
        // Only runs the click when the light-click check passes
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkLightClick(session);
          }
        };
        session.proceed(true);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before nulling the field, so the window's view fields can still be
    // cleared below.
    PlayControlPopWindow target = this.target;
    // A second unbind finds target already null and throws instead of clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the window's fields stops it from holding views after the binding is released.
    target.llControlClip = null;
    target.llControlSound = null;
    target.ivControlSound = null;
    target.tvControlSound = null;
    target.llControlRotate = null;
    target.llControlZoomIn = null;
    target.llControlZoomOut = null;

    // Removing each listener drops the anonymous callbacks, which capture the window; all seven
    // clickable views are covered, including close and replace.
    viewClip.setOnClickListener(null);
    viewClip = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewRotate.setOnClickListener(null);
    viewRotate = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewReplace.setOnClickListener(null);
    viewReplace = null;
  }
}
