/*
 * Attaches the fields of a RechargeHistroyAdapter.ViewHolder to the views inside its row and later
 * detaches them, as a ButterKnife Unbinder. The constructor finds each view by id in source and
 * casts it to the field's type. findRequiredViewAsType fails with a message naming the field if
 * the view is missing or has the wrong type. unbind nulls the same fields and can succeed only
 * once per binding.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class RechargeHistroyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can clear its fields; it is null once unbind has run.
   */
  private RechargeHistroyAdapter.ViewHolder holder;

  @UiThread
  public RechargeHistroyAdapter$ViewHolder_ViewBinding(RechargeHistroyAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_list_item_recharge_histroy_tpl_cover, "field 'ivCover'", ImageView.class);
    holder.rlCover = Utils.findRequiredViewAsType(source, R.id.rl_list_item_recharge_histroy_tpl, "field 'rlCover'", RelativeLayout.class);
    holder.tvTplHideToast = Utils.findRequiredViewAsType(source, R.id.tv_list_item_recharge_histroy_tpl_hide_toast, "field 'tvTplHideToast'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.rlRecharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rlRecharge'", RelativeLayout.class);
    holder.tvVipPayway = Utils.findRequiredViewAsType(source, R.id.tv_vip_payway, "field 'tvVipPayway'", TextView.class);
    // Field names and ids do not line up here: tvPrice takes tv_vip_price, and two lines below
    // tvPayStatus takes tv_vip_type.
    holder.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvPrice'", TextView.class);
    holder.tv_dates = Utils.findRequiredViewAsType(source, R.id.tv_dates, "field 'tv_dates'", TextView.class);
    holder.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvPayStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHistroyAdapter.ViewHolder holder = this.holder;
    // A second call finds the holder already cleared and throws instead of doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivCover = null;
    holder.rlCover = null;
    holder.tvTplHideToast = null;
    holder.tvName = null;
    holder.rlRecharge = null;
    holder.tvVipPayway = null;
    holder.tvPrice = null;
    holder.tv_dates = null;
    holder.tvPayStatus = null;
  }
}
