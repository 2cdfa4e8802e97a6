package com.garmemex.app.common.widget.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

/**
 * Binds iv_action and tv_action into the holder. unbind() nulls them and throws if called again
 * afterwards.
 */
public final class GvSocialPlatformAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GvSocialPlatformAdapter.ViewHolder target;

  @UiThread
  public GvSocialPlatformAdapter$ViewHolder_ViewBinding(GvSocialPlatformAdapter.ViewHolder target,
                                                        View source) {
    this.target = target;

    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
  }

  @Override
  public void unbind() {
    GvSocialPlatformAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first is what makes a repeated unbind() fail.
    this.target = null;

    target.ivAction = null;
    target.tvAction = null;
  }
}
