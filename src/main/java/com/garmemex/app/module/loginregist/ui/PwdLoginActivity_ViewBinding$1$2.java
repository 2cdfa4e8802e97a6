package com.garmemex.app.module.loginregist.ui;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;

/**
 * Click condition whose result comes from the activity's checkClickDelay, called with the same
 * session that the click created.
 */
class PwdLoginActivity_ViewBinding$1$2 extends Condition {
    final PwdLoginActivity_ViewBinding$1 this$1;
    final ClickSession var$session;

    PwdLoginActivity_ViewBinding$1$2(PwdLoginActivity_ViewBinding$1 listener, String name, ClickSession session) {
        super(name);
        this.this$1 = listener;
        this.var$session = session;
    }

    @Override
    protected boolean check() {
        return this.this$1.val$activity.checkClickDelay(this.var$session);
    }
}
