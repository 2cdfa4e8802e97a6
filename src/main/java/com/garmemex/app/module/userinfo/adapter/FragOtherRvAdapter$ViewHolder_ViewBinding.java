/*
 * Butter Knife view binding for the other-records row holder. The constructor finds five TextViews
 * in the row by id and assigns them to the holder. unbind nulls them and the target reference.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class FragOtherRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FragOtherRvAdapter.ViewHolder target;

  @UiThread
  public FragOtherRvAdapter$ViewHolder_ViewBinding(FragOtherRvAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails immediately if the row layout has no view with that id or it is not a
    // TextView.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_vip_payway = Utils.findRequiredViewAsType(source, R.id.tv_vip_payway, "field 'tv_vip_payway'", TextView.class);
    target.tv_vip_price = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tv_vip_price'", TextView.class);
    target.tv_dates = Utils.findRequiredViewAsType(source, R.id.tv_dates, "field 'tv_dates'", TextView.class);
    target.tv_vip_type = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tv_vip_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragOtherRvAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_vip_payway = null;
    target.tv_vip_price = null;
    target.tv_dates = null;
    target.tv_vip_type = null;
  }
}
