/*
 * The second Condition of the getCode click session. Its check returns the activity's
 * checkClickDelay result for that same ClickSession, unchanged.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

class PhoneActivity_ViewBinding$1$3 extends Condition {
  final PhoneActivity_ViewBinding$1 owner;

  final ClickSession session;

  PhoneActivity_ViewBinding$1$3(PhoneActivity_ViewBinding$1 owner, String tag,
      ClickSession session) {
    super(tag);
    this.owner = owner;
    this.session = session;
  }

  @Override
  protected boolean check() {
    return owner.activity.checkClickDelay(session);
  }
}
