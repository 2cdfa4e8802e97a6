/*
 * Session action for the switch-number click: execute calls switchPhoneNum on the listener's
 * activity and returns null, as the call has no result.
 */
package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.MethodExecutor;

class ShanYanLoginActivity_ViewBinding$1$1 extends MethodExecutor {
    final ShanYanLoginActivity_ViewBinding$1 listener;

    ShanYanLoginActivity_ViewBinding$1$1(ShanYanLoginActivity_ViewBinding$1 listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        this.listener.activity.switchPhoneNum();
        return null;
    }
}
