package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

/**
 * Click condition whose result comes from the activity's checkClickDelay, called with the same
 * session that the click created.
 */
class PwdLoginActivity_ViewBinding$1$2 extends Condition {
    final PwdLoginActivity_ViewBinding$1 listener;
    final ClickSession session;

    PwdLoginActivity_ViewBinding$1$2(PwdLoginActivity_ViewBinding$1 listener, String name, ClickSession session) {
        super(name);
        this.listener = listener;
        this.session = session;
    }

    @Override
    protected boolean check() {
        return this.listener.activity.checkClickDelay(this.session);
    }
}
