/*
 * Wraps the activity's login call as a MethodExecutor; execute calls it through the owning
 * listener and returns null.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

class PhoneActivity_ViewBinding$3$1 extends MethodExecutor {
  final PhoneActivity_ViewBinding$3 owner;

  PhoneActivity_ViewBinding$3$1(PhoneActivity_ViewBinding$3 owner, String tag) {
    super(tag);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.activity.login();
    return null;
  }
}
