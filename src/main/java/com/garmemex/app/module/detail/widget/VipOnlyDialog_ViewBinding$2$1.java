/*
 * Wraps the dialog's dpBtnClose call as the executor handed to the close-icon click session;
 * execute reaches the dialog through the owning listener and returns null.
 */
package com.garmemex.app.module.detail.widget;

import butterknife.internal.MethodExecutor;

class VipOnlyDialog_ViewBinding$2$1 extends MethodExecutor {
  VipOnlyDialog_ViewBinding$2$1(VipOnlyDialog_ViewBinding$2 _conditioned, final String name) {
    super(name);
    this.__conditioned = _conditioned;
  }

  private final VipOnlyDialog_ViewBinding$2 __conditioned;

  @Override
  protected Object execute() {
    __conditioned.dialog.dpBtnClose();
    return null;
  }
}
