/*
 * Session action for the one-tap login click: execute calls oneKeyLogin on the listener's activity
 * and returns null, as the call has no result.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

class ShanYanLoginActivity_ViewBinding$2$1 extends MethodExecutor {
    final ShanYanLoginActivity_ViewBinding$2 listener;

    ShanYanLoginActivity_ViewBinding$2$1(ShanYanLoginActivity_ViewBinding$2 listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        this.listener.activity.oneKeyLogin();
        return null;
    }
}
