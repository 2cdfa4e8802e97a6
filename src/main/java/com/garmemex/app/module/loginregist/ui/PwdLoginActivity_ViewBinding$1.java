package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Builds a fresh session on every click, carrying the login executor and a single checkLightClick
 * condition.
 */
class PwdLoginActivity_ViewBinding$1 extends DebouncingOnClickListener {
    final PwdLoginActivity activity;

    PwdLoginActivity_ViewBinding$1(PwdLoginActivity_ViewBinding binding, PwdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        Condition[] conditions = new Condition[1];
        ClickSession session = new ClickSession(this.activity, view, "", new String[0], conditions, new PwdLoginActivity_ViewBinding$1$1(this, "login"), false);
        // the condition needs the session it belongs to, so it is filled in afterwards
        conditions[0] = new PwdLoginActivity_ViewBinding$1$2(this, "checkLightClick", session);

        // onPreClick is always called first. onPostClick is reached only when session.proceed(true)
        // returns true.
        this.activity.onPreClick(session);
        if (session.proceed(true)) {
            this.activity.onPostClick(session);
        }

    }
}
