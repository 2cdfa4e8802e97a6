package com.garmemex.app.module.media.core.widget;

import butterknife.internal.MethodExecutor;

/**
 * Runs the dialog's VIP handler. It returns null because dpBtnOpenVip is void.
 */
class VipOpenExecutor extends MethodExecutor {
  final VipOpenClickListener owner;

  VipOpenExecutor(VipOpenClickListener owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.dialog.dpBtnOpenVip();
    return null;
  }
}
