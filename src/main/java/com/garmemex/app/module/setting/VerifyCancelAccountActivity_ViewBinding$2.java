/*
 * Click listener for the resend label, matching the two required checks on getCode's OnClick. Each
 * click builds a session whose executor calls getCode and fills both condition slots. It then
 * calls onPreClick and, only when proceed(true) returns true, onPostClick.
 */
package com.garmemex.app.module.setting;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class VerifyCancelAccountActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final VerifyCancelAccountActivity activity;

  VerifyCancelAccountActivity_ViewBinding$2(VerifyCancelAccountActivity_ViewBinding binding,
      VerifyCancelAccountActivity target) {
    super();
    this.activity = target;
  }

  @Override
  public void doClick(View v) {
    Condition[] conditions = new Condition[2];
    VerifyCancelAccountActivity_ViewBinding$2$1 executor = new VerifyCancelAccountActivity_ViewBinding$2$1(this, "getCode");
    ClickSession session = new ClickSession(activity, v, "", new String[0], conditions, executor, false);
    // The array is created before the session and filled after it, because each condition needs
    // the session in its constructor.
    conditions[0] = new VerifyCancelAccountActivity_ViewBinding$2$2(this, "checkLightClick", session);
    conditions[1] = new VerifyCancelAccountActivity_ViewBinding$2$3(this, "checkNetwork", session);
    activity.onPreClick(session);
    if (session.proceed(true)) {
      activity.onPostClick(session);
    }
  }
}
