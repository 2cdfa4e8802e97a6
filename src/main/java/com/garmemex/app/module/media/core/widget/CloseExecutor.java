/*
 * Executor that the close listener hands to its session; executing it calls the dialog's
 * dpBtnClose and returns null.
 */
package com.garmemex.app.module.media.core.widget;

import butterknife.internal.MethodExecutor;

class CloseExecutor extends MethodExecutor {
  final CloseClickListener owner;

  CloseExecutor(CloseClickListener owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.dialog.dpBtnClose();
    return null;
  }
}
