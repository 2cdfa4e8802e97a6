/*
 * Binds VipOnlyDialog's views from the inflated source view. It assigns the hint TextView to the
 * dialog, then attaches click listeners to the open-VIP button and the close icon. Both buttons
 * are kept in private fields so unbind can detach their listeners. unbind clears the target first,
 * so a second call throws IllegalStateException.
 */
package com.garmemex.app.module.detail.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class VipOnlyDialog_ViewBinding implements Unbinder {
  private VipOnlyDialog target;

  private View viewOpenVip;

  private View viewClose;

  @UiThread
  public VipOnlyDialog_ViewBinding(VipOnlyDialog target, View source) {
    this.target = target;

    View view;
    target.tvVipOnlyHint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_vip_only_hint, "field 'tvVipOnlyHint'", TextView.class);
    // No dialog field holds this button, so the description passed for the missing-view error
    // names only the bound method.
    view = Utils.findRequiredView(source, R.id.btn_dialog_vip_only_open, "method 'doOpenVip'");
    viewOpenVip = view;
    view.setOnClickListener(new VipOnlyDialog_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'dpBtnClose'");
    viewClose = view;
    view.setOnClickListener(new VipOnlyDialog_ViewBinding$2(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    VipOnlyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the other resets makes any later unbind fail at the check above
    // instead of touching cleared views.
    this.target = null;

    target.tvVipOnlyHint = null;

    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
