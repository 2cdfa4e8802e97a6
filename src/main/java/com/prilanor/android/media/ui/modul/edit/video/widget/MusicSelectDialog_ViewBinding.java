/*
 * Connects the music dialog's three text views to its handlers through click sessions, and
 * releases those connections on unbind. The constructor looks up each required view by id and
 * keeps it in a field. It then installs a debouncing listener on the view. That listener wraps the
 * matching handler in a session with no conditions or tags and calls the target's onPreClick. It
 * calls onPostClick only when proceed returns true. unbind clears the target and all three
 * listeners, and it may succeed only once.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget;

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

public class MusicSelectDialog_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null is how a second unbind is detected.
   */
  private MusicSelectDialog target;

  /**
   * The views are kept only so that unbind can detach their listeners later.
   */
  private View musicLibView;
  private View albumView;
  private View cancelView;

  @UiThread
  public MusicSelectDialog_ViewBinding(MusicSelectDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the bound handler, and findRequiredView uses it if the view
    // cannot be found.
    view = Utils.findRequiredView(source, R.id.tv_music_Lib, "method 'performMusicLibClick'");
    musicLibView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The empty condition and tag arrays mean the session holds only the target, the clicked
        // view and the executor for its decision.
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("performMusicLibClick") {
          @Override
          protected Object execute() {
            target.performMusicLibClick();
            return null;
          }
        };
        String[] tags = new String[0];
        // The session wraps the call to performMusicLibClick. It runs only through the executor,
        // and only when the session check below passes.
        ClickSession session = new ClickSession(target, p0, "", tags, conditions, executor, false);
        // onPreClick always runs before the session is checked, so the target can adjust the
        // session first.
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // The album view follows the same session pattern, wrapping performAlbumClick.
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'performAlbumClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("performAlbumClick") {
          @Override
          protected Object execute() {
            target.performAlbumClick();
            return null;
          }
        };
        String[] tags = new String[0];
        ClickSession session = new ClickSession(target, p0, "", tags, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // The cancel view follows the same pattern, wrapping performCaneClick.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'performCaneClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("performCaneClick") {
          @Override
          protected Object execute() {
            target.performCaneClick();
            return null;
          }
        };
        String[] tags = new String[0];
        ClickSession session = new ClickSession(target, p0, "", tags, conditions, executor, false);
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
    // A repeated unbind throws instead of doing nothing, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops later taps from running click code whose target field is now
    // null.
    musicLibView.setOnClickListener(null);
    musicLibView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
