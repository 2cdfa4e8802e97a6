/*
 * Wraps the activity's readAndAgree call as a MethodExecutor; execute calls it through the owning
 * listener and returns null.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

class PhoneActivity_ViewBinding$2$1 extends MethodExecutor {
  final PhoneActivity_ViewBinding$2 owner;

  PhoneActivity_ViewBinding$2$1(PhoneActivity_ViewBinding$2 owner, String tag) {
    super(tag);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.activity.readAndAgree();
    return null;
  }
}
