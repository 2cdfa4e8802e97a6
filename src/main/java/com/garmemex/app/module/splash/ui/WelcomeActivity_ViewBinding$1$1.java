/*
 * Wraps the activity's click() as a MethodExecutor named "click" for a ClickSession to run;
 * execute returns null.
 */
package com.garmemex.app.module.splash.ui;

import butterknife.internal.MethodExecutor;

class WelcomeActivity_ViewBinding$1$1 extends MethodExecutor {
  final WelcomeActivity_ViewBinding$1 owner;

  WelcomeActivity_ViewBinding$1$1(
    WelcomeActivity_ViewBinding$1 owner,
    String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  protected Object execute(){
    owner.activity.click();
    return null;
  }
}
