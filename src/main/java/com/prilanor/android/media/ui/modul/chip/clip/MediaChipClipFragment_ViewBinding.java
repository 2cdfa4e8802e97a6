/*
 * ButterKnife binding for MediaChipClipFragment. The constructor finds each of the fragment's
 * seven bound views by id in the given root and assigns it to the field of the same name, checked
 * against its declared type. unbind sets those fields back to null so the fragment no longer holds
 * its views.
 */
package com.prilanor.android.media.ui.modul.chip.clip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipSeekBar;

public class MediaChipClipFragment_ViewBinding implements Unbinder {
  private MediaChipClipFragment target;

  @UiThread
  public MediaChipClipFragment_ViewBinding(MediaChipClipFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // from the layout or has a different view type, so a layout change fails here rather than
    // later with a null.
    target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_surface_render_area, "field 'surfaceContainer'", SurfaceContainer.class);
    target.clipSeekBar = Utils.findRequiredViewAsType(source, R.id.media_csb_clip_seek_bar, "field 'clipSeekBar'", ClipSeekBar.class);
    target.ivPlayState = Utils.findRequiredViewAsType(source, R.id.media_iv_player_state, "field 'ivPlayState'", ImageView.class);
    target.tvClipDuration = Utils.findRequiredViewAsType(source, R.id.media_tv_clip_duration, "field 'tvClipDuration'", TextView.class);
    target.tvClipPopHint = Utils.findRequiredViewAsType(source, R.id.media_tv_clip_pop_hint, "field 'tvClipPopHint'", TextView.class);
    target.vgTitle = Utils.findRequiredViewAsType(source, R.id.media_action_bar, "field 'vgTitle'", ViewGroup.class);
    target.vgControlContainer = Utils.findRequiredViewAsType(source, R.id.rl_controller_container, "field 'vgControlContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaChipClipFragment target = this.target;
    // A second unbind is an error, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceContainer = null;
    target.clipSeekBar = null;
    target.ivPlayState = null;
    target.tvClipDuration = null;
    target.tvClipPopHint = null;
    target.vgTitle = null;
    target.vgControlContainer = null;
  }
}
