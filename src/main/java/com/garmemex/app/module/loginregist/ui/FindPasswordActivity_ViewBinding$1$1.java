/*
 * Wraps the activity's commit call as a MethodExecutor; execute reaches the activity through the
 * owning click listener, calls commit and returns null.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

class FindPasswordActivity_ViewBinding$1$1 extends MethodExecutor {
  final FindPasswordActivity_ViewBinding$1 owner;

  FindPasswordActivity_ViewBinding$1$1(FindPasswordActivity_ViewBinding$1 owner, String tag) {
    super(tag);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.activity.commit();
    return null;
  }
}
