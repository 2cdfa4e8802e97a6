/*
 * Connects the template row's views to a TplViewHolder and later disconnects them. The constructor
 * looks up each required view by id in the item's root view and casts it into the holder field.
 * unbind sets every field to null and refuses to run twice.
 */
package com.garmemex.app.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.TimerTextView;

import pl.droidsonroids.gif.GifImageView;

public class CommonTplListAdapter$TplViewHolder_ViewBinding implements Unbinder {
  private CommonTplListAdapter.TplViewHolder holder;

  @UiThread
  public CommonTplListAdapter$TplViewHolder_ViewBinding(CommonTplListAdapter.TplViewHolder holder,
      View source) {
    this.holder = holder;

    // Several ids do not match their field names (iv_vip to ivVipMark, iv_new to ivTplNewestMark,
    // rl_fuceng to rlFloatLayout, ivLogo to ivLogo), so search by id when editing the layout.
    holder.ivVipMark = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVipMark'", ImageView.class);
    holder.ivTplNewestMark = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivTplNewestMark'", ImageView.class);
    holder.tvTplTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_comm_tpl_type_label, "field 'tvTplTypeLabel'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", SuperRelativeLayout.class);
    holder.rlFloatLayout = Utils.findRequiredViewAsType(source, R.id.rl_fuceng, "field 'rlFloatLayout'", RelativeLayout.class);
    holder.tvResTime = Utils.findRequiredViewAsType(source, R.id.tv_residueTime, "field 'tvResTime'", TimerTextView.class);
    holder.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    holder.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_common_img_cover, "field 'ivCover'", ImageView.class);
    holder.ivGifView = Utils.findRequiredViewAsType(source, R.id.iv_common_gif_cover, "field 'ivGifView'", GifImageView.class);
    holder.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTplListAdapter.TplViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped first, so a second unbind reaches the exception instead of clearing the same holder
    // again.
    this.holder = null;

    holder.ivVipMark = null;
    holder.ivTplNewestMark = null;
    holder.tvTplTypeLabel = null;
    holder.tvTitle = null;
    holder.rl1 = null;
    holder.rlFloatLayout = null;
    holder.tvResTime = null;
    holder.ivLogo = null;
    holder.ivCover = null;
    holder.ivGifView = null;
    holder.rlAd = null;
  }
}
