/*
 * Condition attached to the close-icon click session: check returns the dialog's checkClickDelay
 * verdict for the session this condition holds, the same session the listener built for that
 * click.
 */
package com.garmemex.app.module.detail.widget;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

class VipOnlyDialog_ViewBinding$2$2 extends Condition {
  VipOnlyDialog_ViewBinding$2$2(VipOnlyDialog_ViewBinding$2 _conditioned,
      final String name, final ClickSession session) {
    super(name);
    this.__conditioned = _conditioned;
    this.session = session;
  }

  private final VipOnlyDialog_ViewBinding$2 __conditioned;

  private final ClickSession session;

  @Override
  protected boolean check() {
    return __conditioned.dialog.checkClickDelay(session);
  }
}
