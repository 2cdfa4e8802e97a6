/*
 * Wires RemoveWatermarkDialog to its layout. The constructor looks up the only-buy, close and VIP
 * views in source and stores the only-buy view in the dialog's btnOnlyBuy field. It gives each
 * view a click listener that forwards to the dialog. unbind reverses all of this and may run only
 * once.
 */
package com.garmemex.app.module.media.core.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class RemoveWatermarkDialog_ViewBinding implements Unbinder {
  private RemoveWatermarkDialog target;

  private View onlyBuyView;

  private View closeView;

  private View vipOpenView;

  @UiThread
  public RemoveWatermarkDialog_ViewBinding(RemoveWatermarkDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_dialog_only_buy, "field 'btnOnlyBuy' and method 'dpBtnOnlyBuy'");
    target.btnOnlyBuy = Utils.castView(view, R.id.btn_dialog_only_buy, "field 'btnOnlyBuy'", TextView.class);
    onlyBuyView = view;
    view.setOnClickListener(new OnlyBuyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'dpBtnClose'");
    closeView = view;
    view.setOnClickListener(new CloseClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_dialog_vip_open, "method 'dpBtnOpenVip'");
    vipOpenView = view;
    view.setOnClickListener(new VipOpenClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveWatermarkDialog target = this.target;
    // target doubles as the bound flag: it becomes null on the first unbind, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOnlyBuy = null;

    onlyBuyView.setOnClickListener(null);
    onlyBuyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    vipOpenView.setOnClickListener(null);
    vipOpenView = null;
  }
}
