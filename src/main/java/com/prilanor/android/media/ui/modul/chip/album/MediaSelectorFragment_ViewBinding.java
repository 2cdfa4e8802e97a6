/*
 * Connects a MediaSelectorFragment to its layout. The constructor looks up five views into the
 * fragment's fields and attaches click handlers to the title container and the next action. Each
 * click builds a ClickSession around a MethodExecutor that calls the fragment's handler. It then
 * calls onPreClick, and calls onPostClick only if session.proceed(true) returns true. The next
 * action also carries one Condition that asks the fragment's checkLightClick. unbind reverses
 * every field and listener set here.
 */
package com.prilanor.android.media.ui.modul.chip.album;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import selnelio.medialib.R;

/**
 * Binds the fragment's views and click handlers. unbind() undoes the binding and may run only once.
 */
public class MediaSelectorFragment_ViewBinding implements Unbinder {
  private MediaSelectorFragment target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View titleContainerView;

  private View actionNextView;

  @UiThread
  public MediaSelectorFragment_ViewBinding(final MediaSelectorFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or the view has the wrong type. The
    // quoted text names the field or method in that error.
    target.maxCountTv = Utils.findRequiredViewAsType(source, R.id.tv_media_selected_count, "field 'maxCountTv'", TextView.class);
    target.selectedPreviewRv = Utils.findRequiredViewAsType(source, R.id.rv_media_selected_preview, "field 'selectedPreviewRv'", RecyclerView.class);
    target.albumRv = Utils.findRequiredViewAsType(source, R.id.rv_media_album, "field 'albumRv'", RecyclerView.class);
    target.albumDirRv = Utils.findRequiredViewAsType(source, R.id.rv_media_album_dir, "field 'albumDirRv'", RecyclerView.class);
    target.mediaPickBarRl = Utils.findRequiredViewAsType(source, R.id.rl_media_pick_bar, "field 'mediaPickBarRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.media_action_bar_title_container, "method 'onTitleClick'");
    titleContainerView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs, so a quick
    // double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The title click has no conditions, so its session holds an empty array.
        final Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onTitleClick") {
          @Override
          protected Object execute() {
            target.onTitleClick();
            return null;
          }
        };
        ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true))
          target.onPostClick(session);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_media_action_next, "method 'onNext'");
    actionNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        final Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("onNext") {
          @Override
          protected Object execute() {
            target.onNext();
            return null;
          }
        };
        ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        // The slot is filled only after the session exists, because the condition's check passes
        // that same session to checkLightClick. The session was handed the array before this
        // assignment.
        conditions[0] = new Condition("checkLightClick"){
          @Override
          protected boolean check() {
            return target.checkLightClick(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true))
          target.onPostClick(session);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSelectorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the fragment, the views and
    // these handlers. After this the fragment must not touch the bound views.
    target.maxCountTv = null;
    target.selectedPreviewRv = null;
    target.albumRv = null;
    target.albumDirRv = null;
    target.mediaPickBarRl = null;

    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
    actionNextView.setOnClickListener(null);
    actionNextView = null;
  }
}
