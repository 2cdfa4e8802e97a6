/*
 * Click listener for the commit button. Each click builds a fresh ClickSession with a commit
 * executor and two conditions, then runs the activity's click hooks around it. Only the activity
 * is stored; the binding argument is not kept.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;

class FindPasswordActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final FindPasswordActivity activity;

  FindPasswordActivity_ViewBinding$1(FindPasswordActivity_ViewBinding binding, FindPasswordActivity
      activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    MethodExecutor methodExecutor = new FindPasswordActivity_ViewBinding$1$1(this, "commit");
    Condition[] conditions = new Condition[2];
    ClickSession clickSession = new ClickSession(activity, view, "", new String[0], conditions, methodExecutor, false);
    // Each condition takes the session as an argument, so the session is created first and is
    // handed the array while both slots are still null.
    conditions[0] = new FindPasswordActivity_ViewBinding$1$2(this, "checkNetwork", clickSession);
    conditions[1] = new FindPasswordActivity_ViewBinding$1$3(this, "checkLightClick", clickSession);
    activity.onPreClick(clickSession);
    // onPreClick is always called first; onPostClick runs only when proceed(true) returns true.
    if (clickSession.proceed(true)) activity.onPostClick(clickSession);
  }
}
