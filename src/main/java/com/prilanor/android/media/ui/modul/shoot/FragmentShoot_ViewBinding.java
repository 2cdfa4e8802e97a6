/*
 * Binds the fragment's four annotated view fields: the constructor looks up each required view by
 * id and assigns it, and unbind clears them. unbind may succeed only once, because it drops the
 * fragment reference and any later call throws.
 */
package com.prilanor.android.media.ui.modul.shoot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.modul.shoot.widget.RecorderProgressBar;
import com.prilanor.android.media.ui.modul.shoot.widget.ShotRoundButton;
import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class FragmentShoot_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FragmentShoot target;

  @UiThread
  public FragmentShoot_ViewBinding(FragmentShoot target, View source) {
    this.target = target;

    target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_surface_render_area, "field 'surfaceContainer'", SurfaceContainer.class);
    target.recordBtn = Utils.findRequiredViewAsType(source, R.id.media_srb_record_switch, "field 'recordBtn'", ShotRoundButton.class);
    target.timerText = Utils.findRequiredViewAsType(source, R.id.media_shoot_tv_timer, "field 'timerText'", TextView.class);
    target.recorderProgressBar = Utils.findRequiredViewAsType(source, R.id.media_shoot_progress_bar, "field 'recorderProgressBar'", RecorderProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentShoot target = this.target;
    // A second unbind finds no target and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceContainer = null;
    target.recordBtn = null;
    target.timerText = null;
    target.recorderProgressBar = null;
  }
}
