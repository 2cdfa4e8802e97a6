package com.garmemex.app.module.setting;

import butterknife.internal.MethodExecutor;

/**
 * Runs realCancelAccount on the activity held by the owning click listener. It always returns
 * null.
 */
class VerifyCancelAccountActivity_ViewBinding$3$1 extends MethodExecutor {
  final VerifyCancelAccountActivity_ViewBinding$3 owner;

  /**
   * Create a new accessor to execute a method with the specified name.
   *
   * @param name Name of the method.
   */
  VerifyCancelAccountActivity_ViewBinding$3$1(VerifyCancelAccountActivity_ViewBinding$3 listener, String name) {
    super(name);
    this.owner = listener;
  }

  @Override
  protected Object execute() {
    owner.activity.realCancelAccount();
    return null;
  }
}
