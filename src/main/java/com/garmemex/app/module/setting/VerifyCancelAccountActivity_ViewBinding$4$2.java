/*
 * Condition named checkLightClick for the customer-service click; check returns the activity's
 * checkClickDelay result for the session it was built with.
 */
package com.garmemex.app.module.setting;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

class VerifyCancelAccountActivity_ViewBinding$4$2 extends Condition {
  final VerifyCancelAccountActivity_ViewBinding$4 owner;

  final ClickSession session;

  VerifyCancelAccountActivity_ViewBinding$4$2(VerifyCancelAccountActivity_ViewBinding$4 listener, String name,
      ClickSession session) {
    super(name);
    this.owner = listener;
    this.session = session;
  }

  @Override
  protected boolean check() {
    return owner.activity.checkClickDelay(session);
  }
}
