/*
 * Click listener for the clear button. Each click builds a ClickSession with no conditions and an
 * executor that calls clearVcode. It hands the session to the activity's onPreClick and calls
 * onPostClick only when proceed(true) returns true.
 */
package com.garmemex.app.module.setting;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class VerifyCancelAccountActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final VerifyCancelAccountActivity activity;

  VerifyCancelAccountActivity_ViewBinding$1(VerifyCancelAccountActivity_ViewBinding binding,
      VerifyCancelAccountActivity target) {
    super();
    this.activity = target;
  }

  @Override
  public void doClick(View v) {
    Condition[] conditions = new Condition[0];
    VerifyCancelAccountActivity_ViewBinding$1$1 executor = new VerifyCancelAccountActivity_ViewBinding$1$1(this, "clearVcode");
    ClickSession session = new ClickSession(activity, v, "", new String[0], conditions, executor, false);
    activity.onPreClick(session);
    if (session.proceed(true)) {
      activity.onPostClick(session);
    }
  }
}
