/*
 * Looks up rl_root, iv_action and tv_action in the item view and stores them in the holder.
 * findRequiredViewAsType throws IllegalStateException when a view is missing or has another type,
 * and the error names the field from its description string.
 */
package com.garmemex.app.common.widget.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

/**
 * Binds rl_root, iv_action and tv_action into the holder. unbind() nulls all three and may run only
 * once; a second call throws IllegalStateException.
 */
public final class RvSocialPlatformAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind(), which treats null here as the already-unbound marker.
   */
  private RvSocialPlatformAdapter.ViewHolder target;

  @UiThread
  public RvSocialPlatformAdapter$ViewHolder_ViewBinding(RvSocialPlatformAdapter.ViewHolder target,
                                                        View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
  }

  @Override
  public void unbind() {
    RvSocialPlatformAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only the holder's fields are cleared, since this binding sets no listeners.
    target.rlRoot = null;
    target.ivAction = null;
    target.tvAction = null;
  }
}
