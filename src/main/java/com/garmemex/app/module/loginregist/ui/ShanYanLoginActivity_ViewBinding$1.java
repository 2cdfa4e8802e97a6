/*
 * Debouncing click listener for the tvSwitchPhoneNum view: each click builds a fresh ClickSession
 * with an empty condition array, an empty string array and the switchPhoneNum action, then passes
 * it to the activity's pre- and post-click hooks around session.proceed.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class ShanYanLoginActivity_ViewBinding$1 extends DebouncingOnClickListener {
    final ShanYanLoginActivity activity;

    ShanYanLoginActivity_ViewBinding$1(ShanYanLoginActivity_ViewBinding binding, ShanYanLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        ClickSession session = new ClickSession(this.activity, view, "", new String[0], new Condition[0], new ShanYanLoginActivity_ViewBinding$1$1(this, "switchPhoneNum"), false);

        // onPreClick runs first on every click. onPostClick runs only if session.proceed(true)
        // returns true.
        this.activity.onPreClick(session);
        if (session.proceed(true)) {
            this.activity.onPostClick(session);
        }

    }
}
