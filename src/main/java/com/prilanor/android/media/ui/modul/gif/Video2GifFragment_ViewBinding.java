/*
 * Connects the fragment's @BindView fields to views in the inflated layout. The constructor looks
 * up each of the five IDs in the source view and stores the result in the matching field.
 * Utils.findRequiredViewAsType fails when a view is missing or of the wrong type, so a layout
 * change surfaces when the view is bound rather than later. unbind nulls those fields and its own
 * target reference, so calling it a second time throws IllegalStateException.
 */
package com.prilanor.android.media.ui.modul.gif;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipSeekBar;

public class Video2GifFragment_ViewBinding implements Unbinder {
  private Video2GifFragment target;

  @UiThread
  public Video2GifFragment_ViewBinding(Video2GifFragment target, View source) {
    this.target = target;

    target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_surface_render_area, "field 'surfaceContainer'", SurfaceContainer.class);
    target.clipSeekBar = Utils.findRequiredViewAsType(source, R.id.media_csb_clip_seek_bar, "field 'clipSeekBar'", ClipSeekBar.class);
    target.ivPlayState = Utils.findRequiredViewAsType(source, R.id.media_iv_player_state, "field 'ivPlayState'", ImageView.class);
    target.tvClipDuration = Utils.findRequiredViewAsType(source, R.id.media_tv_clip_duration, "field 'tvClipDuration'", TextView.class);
    target.tvClipPopHint = Utils.findRequiredViewAsType(source, R.id.media_tv_clip_pop_hint, "field 'tvClipPopHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first marks this binding as cleared, which is what the check on the next call
    // relies on.
    Video2GifFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceContainer = null;
    target.clipSeekBar = null;
    target.ivPlayState = null;
    target.tvClipDuration = null;
    target.tvClipPopHint = null;
  }
}
