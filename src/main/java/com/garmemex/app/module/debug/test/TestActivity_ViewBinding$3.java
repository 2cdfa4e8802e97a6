/*
 * Click listener set on btn3. Each click that reaches doClick through DebouncingOnClickListener
 * builds a ClickSession that has no conditions and holds an executor for onClick3. The session
 * then goes through the activity's hooks.
 */
package com.garmemex.app.module.debug.test;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class TestActivity_ViewBinding$3 extends DebouncingOnClickListener {
    final TestActivity activity;

    TestActivity_ViewBinding$3(TestActivity_ViewBinding this_, TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        Condition[] conditions = {};
        // A new executor and session are built on every click, so no state carries over from one
        // click to the next.
        TestActivity_ViewBinding$3$1 executor = new TestActivity_ViewBinding$3$1(this, "onClick3");
        ClickSession session = new ClickSession(activity, view, "", new String[]{}, conditions, executor, false);
        activity.onPreClick(session);
        // onPreClick receives the session first. onClick3 runs only through the executor, and
        // only when session.proceed(true) is true.
        if (session.proceed(true)) activity.onPostClick(session);
    }
}
