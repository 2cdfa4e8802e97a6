/*
 * Session action for the password login click: execute calls login on the listener's activity and
 * returns null, as the call has no result.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

class PwdLoginActivity_ViewBinding$1$1 extends MethodExecutor {
    final PwdLoginActivity_ViewBinding$1 listener;

    PwdLoginActivity_ViewBinding$1$1(PwdLoginActivity_ViewBinding$1 listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        this.listener.activity.login();
        return null;
    }
}
