/*
 * Binds the settings screen's views to fields on the activity and routes three clicks to its
 * methods. The avatar and name are plain field bindings. ctv_bind and iv_download_switch are each
 * found once and serve both as a field and as a click source, while rl_info only gets a click
 * handler. Each listener is a DebouncingOnClickListener, and every view with a listener is kept in
 * this object so unbind can detach it. A second unbind call throws.
 */
package com.garmemex.app.module.cloudalbum.module.setting.ui;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.view.core.checked.CheckImageView;
import com.prilanor.android.view.core.checked.CheckTextView;
import com.garmemex.app.R;

public final class CloudAlbumSettingActivity_ViewBinding implements Unbinder {
  private CloudAlbumSettingActivity target;

  private View bindView;

  private View downloadSwitchView;

  private View forwardView;

  @UiThread
  public CloudAlbumSettingActivity_ViewBinding(CloudAlbumSettingActivity target) {
    // Uses the decor view so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAlbumSettingActivity_ViewBinding(final CloudAlbumSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.ctv_bind, "field 'mBind' and method 'bind'");
    // castView checks that the found view really is a CheckTextView and throws otherwise.
    target.mBind = Utils.castView(view, R.id.ctv_bind, "field 'mBind'", CheckTextView.class);
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_switch, "field 'mDownloadSwitch' and method 'downloadSetting'");
    target.mDownloadSwitch = Utils.castView(view, R.id.iv_download_switch, "field 'mDownloadSwitch'", CheckImageView.class);
    downloadSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadSetting();
      }
    });
    // Only the click is bound here; the activity has no field for rl_info.
    view = Utils.findRequiredView(source, R.id.rl_info, "method 'forward'");
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forward();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null.
    CloudAlbumSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mName = null;
    target.mBind = null;
    target.mDownloadSwitch = null;

    // Listeners are cleared so the kept views stop pointing to the activity.
    bindView.setOnClickListener(null);
    bindView = null;
    downloadSwitchView.setOnClickListener(null);
    downloadSwitchView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
  }
}
