/*
 * Executor for the only-buy click session; executing it calls the dialog's dpBtnOnlyBuy and
 * returns null as its result.
 */
package com.garmemex.app.module.media.core.widget;

import butterknife.internal.MethodExecutor;

class OnlyBuyExecutor extends MethodExecutor {
  final OnlyBuyClickListener owner;

  OnlyBuyExecutor(OnlyBuyClickListener owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.dialog.dpBtnOnlyBuy();
    return null;
  }
}
