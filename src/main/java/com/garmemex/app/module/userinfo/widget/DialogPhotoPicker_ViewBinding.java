/*
 * Connects DialogPhotoPicker's camera, album and cancel buttons to forwardCamera, forwardAlbums
 * and cancelDialog. Each connection uses a debounced listener that wraps the call in a
 * ClickSession, so the dialog's onPreClick sees every click, and onPostClick runs only when the
 * session proceeds. No fields are written on the dialog; the three views are kept here only so
 * unbind() can detach their listeners, and a second unbind() throws.
 */
package com.garmemex.app.module.userinfo.widget;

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

public class DialogPhotoPicker_ViewBinding implements Unbinder {
  private DialogPhotoPicker target;

  private View cameraView;

  private View albumView;

  private View cancelView;

  @UiThread
  public DialogPhotoPicker_ViewBinding(final DialogPhotoPicker target, View source) {
    this.target = target;

    // Reused for each lookup, while the per-button fields keep the references that unbind() needs.
    View view;
    // Throws if camera_btn is absent from source; the text names the method in that error.
    view = Utils.findRequiredView(source, R.id.camera_btn, "method 'forwardCamera'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The click runs through a session the target may intercept
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("forwardCamera") {
          @Override
          protected Object execute() {
            target.forwardCamera();
            return null;
          }
        };
        String[] tags = new String[0];
        ClickSession session = new ClickSession(target, v, "", tags, conditions, executor, false);
        // onPreClick always runs first. onPostClick runs only when session.proceed(true) returns
        // true.
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_album_btn, "method 'forwardAlbums'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        // Same session flow as the camera button, but the executor runs forwardAlbums().
        MethodExecutor executor = new MethodExecutor("forwardAlbums") {
          @Override
          protected Object execute() {
            target.forwardAlbums();
            return null;
          }
        };
        String[] tags = new String[0];
        ClickSession session = new ClickSession(target, v, "", tags, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancelDialog'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Condition[] conditions = new Condition[0];
        // Same session flow, but the executor runs cancelDialog().
        MethodExecutor executor = new MethodExecutor("cancelDialog") {
          @Override
          protected Object execute() {
            target.cancelDialog();
            return null;
          }
        };
        String[] tags = new String[0];
        ClickSession session = new ClickSession(target, v, "", tags, conditions, executor, false);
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
    DialogPhotoPicker target = this.target;
    // Stops a double unbind before it reaches the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners drops their anonymous classes, which capture the dialog.
    cameraView.setOnClickListener(null);
    cameraView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
