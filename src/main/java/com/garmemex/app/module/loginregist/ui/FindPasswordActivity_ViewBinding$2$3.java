/*
 * The second Condition of the getCode click session. Its check defers entirely to the activity's
 * checkClickDelay, given the same ClickSession this condition was built with.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

class FindPasswordActivity_ViewBinding$2$3 extends Condition {
  final FindPasswordActivity_ViewBinding$2 owner;

  final ClickSession session;

  FindPasswordActivity_ViewBinding$2$3(FindPasswordActivity_ViewBinding$2 owner, String tag,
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
