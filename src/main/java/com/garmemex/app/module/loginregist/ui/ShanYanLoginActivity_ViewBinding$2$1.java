package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

/**
 * Runs oneKeyLogin when the click session executes. It always returns null.
 */
class ShanYanLoginActivity_ViewBinding$2$1 extends MethodExecutor {
    final ShanYanLoginActivity_ViewBinding$2 this$1;

    ShanYanLoginActivity_ViewBinding$2$1(ShanYanLoginActivity_ViewBinding$2 listener, String name) {
        super(name);
        this.this$1 = listener;
    }

    @Override
    protected Object execute() {
        this.this$1.val$activity.oneKeyLogin();
        return null;
    }
}
