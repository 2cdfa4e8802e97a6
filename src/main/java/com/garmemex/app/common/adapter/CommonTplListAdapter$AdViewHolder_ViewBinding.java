/*
 * Connects the ad row's views to an AdViewHolder and later disconnects them. The constructor finds
 * each required view by id in the item's root view, checks its type and stores it in the matching
 * holder field. unbind sets every field to null and drops the holder reference, so each binding
 * can be unbound only once.
 */
package com.garmemex.app.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.garmemex.app.R;

public class CommonTplListAdapter$AdViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It becomes null after unbind, and that is how a second
   * unbind call is detected.
   */
  private CommonTplListAdapter.AdViewHolder holder;

  @UiThread
  public CommonTplListAdapter$AdViewHolder_ViewBinding(CommonTplListAdapter.AdViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the inflated layout lacks the id or the view has another
    // class. The quoted field name appears only in that error message.
    holder.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    holder.flAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'flAd'", SuperRelativeLayout.class);
    holder.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    holder.gdtAdContainer = Utils.findRequiredViewAsType(source, R.id.gdt_ad_container, "field 'gdtAdContainer'", NativeAdContainer.class);
    holder.mediaView = Utils.findRequiredViewAsType(source, R.id.media_view, "field 'mediaView'", MediaView.class);
    holder.ivGdtImage = Utils.findRequiredViewAsType(source, R.id.iv_gdt_image, "field 'ivGdtImage'", ImageView.class);
    holder.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    holder.ivTtImage = Utils.findRequiredViewAsType(source, R.id.iv_tt_image, "field 'ivTtImage'", ImageView.class);
    holder.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    holder.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    holder.tvDescSecond = Utils.findRequiredViewAsType(source, R.id.tv_desc_second, "field 'tvDescSecond'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTplListAdapter.AdViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are reset, so a repeated call fails at the check above.
    this.holder = null;

    holder.rlLayout = null;
    holder.flAd = null;
    holder.ivLogo = null;
    holder.gdtAdContainer = null;
    holder.mediaView = null;
    holder.ivGdtImage = null;
    holder.ivMute = null;
    holder.ivTtImage = null;
    holder.llDesc = null;
    holder.tvDesc = null;
    holder.tvDescSecond = null;
    holder.tvTitle = null;
  }
}
