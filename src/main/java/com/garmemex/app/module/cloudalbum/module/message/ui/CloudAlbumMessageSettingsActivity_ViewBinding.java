/*
 * Wires three views of the message-settings activity to its single onClickConfig handler, passing
 * the clicked view so one method can tell the three apart. unbind detaches the listeners once and
 * refuses a second call.
 */
package com.garmemex.app.module.cloudalbum.module.message.ui;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class CloudAlbumMessageSettingsActivity_ViewBinding implements Unbinder {
  private CloudAlbumMessageSettingsActivity target;

  private View configButton1;
  private View configButton2;
  private View configButton3;

  @UiThread
  public CloudAlbumMessageSettingsActivity_ViewBinding(CloudAlbumMessageSettingsActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // binding is created, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAlbumMessageSettingsActivity_ViewBinding(final CloudAlbumMessageSettingsActivity target,
      View source) {
    this.target = target;

    // The views are found by integer id; findRequiredView throws if any of them is absent from
    // source, and its message names onClickConfig.
    configButton1 = Utils.findRequiredView(source, 2131296400, "method 'onClickConfig'");
    configButton1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfig(p0);
      }
    });
    configButton2 = Utils.findRequiredView(source, 2131296396, "method 'onClickConfig'");
    configButton2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfig(p0);
      }
    });
    configButton3 = Utils.findRequiredView(source, 2131296398, "method 'onClickConfig'");
    configButton3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfig(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloudAlbumMessageSettingsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind throw; no activity fields are reset because
    // this binding sets none.
    this.target = null;

    configButton1.setOnClickListener(null);
    configButton1 = null;
    configButton2.setOnClickListener(null);
    configButton2 = null;
    configButton3.setOnClickListener(null);
    configButton3 = null;
  }
}
