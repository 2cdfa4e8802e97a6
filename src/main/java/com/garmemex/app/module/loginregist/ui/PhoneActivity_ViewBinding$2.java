/*
 * Click listener for the read-and-agree view. Each click builds a ClickSession whose only action
 * calls readAndAgree, then runs the activity's click hooks.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;

class PhoneActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final PhoneActivity activity;

  PhoneActivity_ViewBinding$2(PhoneActivity_ViewBinding binding, PhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    MethodExecutor methodExecutor = new PhoneActivity_ViewBinding$2$1(this, "readAndAgree");
    // A zero-length array, so no network or click-delay condition is attached to this session,
    // unlike the other listeners in this binding.
    Condition[] conditions = new Condition[0];
    ClickSession clickSession = new ClickSession(activity, view, "", new String[0], conditions, methodExecutor, false);
    activity.onPreClick(clickSession);
    // onPreClick is always called first; onPostClick runs only when proceed(true) returns true.
    if (clickSession.proceed(true)) activity.onPostClick(clickSession);
  }
}
