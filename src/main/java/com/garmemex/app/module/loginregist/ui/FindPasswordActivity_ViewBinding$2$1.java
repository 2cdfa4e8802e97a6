/*
 * Wraps the activity's getCode call as a MethodExecutor; execute goes through the owning listener
 * to the activity, calls getCode and returns null.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

class FindPasswordActivity_ViewBinding$2$1 extends MethodExecutor {
  final FindPasswordActivity_ViewBinding$2 owner;

  FindPasswordActivity_ViewBinding$2$1(FindPasswordActivity_ViewBinding$2 owner, String tag) {
    super(tag);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.activity.getCode();
    return null;
  }
}
