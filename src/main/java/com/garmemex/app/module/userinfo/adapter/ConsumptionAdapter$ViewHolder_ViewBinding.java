/*
 * Butter Knife view binding for the consumption list row holder. The constructor looks up five
 * views in the row by id and assigns them to the holder's fields. unbind clears those fields and
 * the stored holder reference.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class ConsumptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConsumptionAdapter.ViewHolder target;

  @UiThread
  public ConsumptionAdapter$ViewHolder_ViewBinding(ConsumptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks the id or the view is not of
    // the expected class.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_vip_price = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tv_vip_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_content = null;
    target.tv_type = null;
    target.tv_date = null;
    target.tv_vip_price = null;
  }
}
