/*
 * Debounced click listener for the start button. Each click builds a ClickSession with no
 * conditions and an executor that calls WelcomeActivity.click(), then hands it to the activity's
 * pre- and post-click hooks. Whether click() runs is left to ClickSession and those hooks. Only
 * the activity is stored; the binding argument is ignored.
 */
package com.garmemex.app.module.splash.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;

class WelcomeActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final com.garmemex.app.module.splash.ui.WelcomeActivity activity;

  WelcomeActivity_ViewBinding$1(WelcomeActivity_ViewBinding binding,
    com.garmemex.app.module.splash.ui.WelcomeActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    Condition[] conditions = new Condition[0];
    MethodExecutor executor = new WelcomeActivity_ViewBinding$1$1(this, "click");
    ClickSession session = new ClickSession(this.activity, view, "", new String[]  {}, conditions, executor, false);
    // onPreClick receives the session first. onPostClick runs only when session.proceed(true)
    // returns true.
    activity.onPreClick(session);
    if(session.proceed(true)) activity.onPostClick(session);
  }
}
