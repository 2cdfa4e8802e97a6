/*
 * Condition named checkLightClick, attached to the only-buy click session. Checking it returns
 * whatever the dialog's checkClickDelay gives for that same session.
 */
package com.garmemex.app.module.media.core.widget;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

class OnlyBuyCondition extends Condition {
  final OnlyBuyClickListener owner;

  final ClickSession session;

  OnlyBuyCondition(OnlyBuyClickListener owner, String name, ClickSession session) {
    super(name);
    this.owner = owner;
    this.session = session;
  }

  @Override
  protected boolean check() {
    return owner.dialog.checkClickDelay(session);
  }
}
