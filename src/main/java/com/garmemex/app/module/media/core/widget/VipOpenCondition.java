package com.garmemex.app.module.media.core.widget;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

/**
 * Gate for the VIP click. It passes only when the dialog's checkLightClick accepts this session.
 */
class VipOpenCondition extends Condition {
  final VipOpenClickListener owner;

  final ClickSession session;

  VipOpenCondition(VipOpenClickListener owner, String name, ClickSession session) {
    super(name);
    this.owner = owner;
    this.session = session;
  }

  @Override
  protected boolean check() {
    return owner.dialog.checkClickDelay(session);
  }
}
