/*
 * Binds six views of MediaPreviewActivity from a root view into the activity's fields, and sends
 * taps on five of them to the activity's single onClick method through a session object. Each tap
 * listener builds a ClickSession that has no conditions and an executor wrapping target.onClick.
 * The listener then calls target.onPreClick, and calls target.onPostClick only when
 * session.proceed(true) returns true. unbind may run once after construction: it clears the
 * activity's fields and the listeners, and a second call throws.
 */
package com.garmemex.app.module.media.core.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.ui.custom.RotateImageView;
import com.garmemex.app.R;

import pl.droidsonroids.gif.GifImageView;

public class MediaPreviewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind nulls it, and unbind treats null
   * as the sign that bindings are already cleared.
   */
  private MediaPreviewActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the other view fields below serve
   * the same purpose for their own views.
   */
  private View viewPlayer;

  private View viewCover;

  private View viewClose;

  private View viewGif;

  private View viewDownload;

  @UiThread
  public MediaPreviewActivity_ViewBinding(MediaPreviewActivity target) {
    // Uses the window's decor view as the lookup root, so the whole activity layout is searched;
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPreviewActivity_ViewBinding(final MediaPreviewActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.kpv_poster_preview_player, "field 'playerView' and method 'onClick'");
    // castView checks that the found view is an ExoPlayerView; the same object is also kept in
    // viewPlayer for unbind.
    target.playerView = Utils.castView(view, R.id.kpv_poster_preview_player, "field 'playerView'", ExoPlayerView.class);
    viewPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        // An empty conditions array means this session carries no checks of its own, unlike the
        // listeners in RenderStatusActivity_ViewBinding, which add one.
        Condition[] conditions = new Condition[0];
        // Wraps target.onClick so that it is not called directly here, only through the executor
        // handed to the session.
        MethodExecutor executor = new MethodExecutor("onClick") {
          @Override
          protected Object execute() {
            target.onClick(p0);
            return null;
          }
        };
        // Arguments are the activity, the tapped view, an empty string, an empty string array, the
        // conditions, the executor and false.
        ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        // onPreClick runs on every tap, even when onPostClick is then skipped.
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // All five clickable views call the same target.onClick, so the activity must tell them apart
    // by the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_poster_preview_cover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.iv_poster_preview_cover, "field 'ivCover'", ImageView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onClick") {
          @Override
          protected Object execute() {
            target.onClick(p0);
            return null;
          }
        };
        ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onClick") {
          @Override
          protected Object execute() {
            target.onClick(p0);
            return null;
          }
        };
        ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_poster_gif_view, "field 'ivGifImageView' and method 'onClick'");
    target.ivGifImageView = Utils.castView(view, R.id.iv_poster_gif_view, "field 'ivGifImageView'", GifImageView.class);
    viewGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onClick") {
          @Override
          protected Object execute() {
            target.onClick(p0);
            return null;
          }
        };
        ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // loadView gets no click listener, so it has no view field here and nothing to detach in
    // unbind.
    target.loadView = Utils.findRequiredViewAsType(source, R.id.ui_loading_view, "field 'loadView'", RotateImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_tpl_pre_download, "field 'btnDownLoad' and method 'onClick'");
    target.btnDownLoad = Utils.castView(view, R.id.btn_tpl_pre_download, "field 'btnDownLoad'", ImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("onClick") {
          @Override
          protected Object execute() {
            target.onClick(p0);
            return null;
          }
        };
        ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediaPreviewActivity target = this.target;
    // target is read into a local and the field is cleared before any other work, so a repeat call
    // fails at this check instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to the bound views so that they are not used after unbind.
    target.playerView = null;
    target.ivCover = null;
    target.ivClose = null;
    target.ivGifImageView = null;
    target.loadView = null;
    target.btnDownLoad = null;

    // Each anonymous listener captures target, so the listeners are removed to stop the views from
    // keeping the activity reachable.
    viewPlayer.setOnClickListener(null);
    viewPlayer = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGif.setOnClickListener(null);
    viewGif = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}
