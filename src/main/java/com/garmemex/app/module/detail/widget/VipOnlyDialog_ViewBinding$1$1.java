/*
 * Wraps the dialog's doOpenVip call as the executor handed to the open-VIP click session; execute
 * reaches the dialog through the owning listener and returns null.
 */
package com.garmemex.app.module.detail.widget;

import butterknife.internal.MethodExecutor;

class VipOnlyDialog_ViewBinding$1$1 extends MethodExecutor {
  VipOnlyDialog_ViewBinding$1$1(VipOnlyDialog_ViewBinding$1 _conditioned, final String name) {
    super(name);
    this.__conditioned = _conditioned;
  }

  private final VipOnlyDialog_ViewBinding$1 __conditioned;

  @Override
  protected Object execute() {
    __conditioned.dialog.doOpenVip();
    return null;
  }
}
