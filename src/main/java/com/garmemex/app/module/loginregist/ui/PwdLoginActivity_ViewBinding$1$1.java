package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

/**
 * Runs PwdLoginActivity.login when the click session executes. It always returns null.
 */
class PwdLoginActivity_ViewBinding$1$1 extends MethodExecutor {
    final PwdLoginActivity_ViewBinding$1 this$1;

    PwdLoginActivity_ViewBinding$1$1(PwdLoginActivity_ViewBinding$1 listener, String name) {
        super(name);
        this.this$1 = listener;
    }

    @Override
    protected Object execute() {
        this.this$1.val$activity.login();
        return null;
    }
}
