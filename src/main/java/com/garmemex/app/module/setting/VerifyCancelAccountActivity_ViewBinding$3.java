/*
 * Click listener for the confirm button. Each click builds a session whose executor calls
 * realCancelAccount, with the click-delay and network conditions that its OnClick requires. It
 * calls onPreClick and then onPostClick only when proceed(true) returns true.
 */
package com.garmemex.app.module.setting;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class VerifyCancelAccountActivity_ViewBinding$3 extends DebouncingOnClickListener {
  final VerifyCancelAccountActivity activity;

  VerifyCancelAccountActivity_ViewBinding$3(VerifyCancelAccountActivity_ViewBinding binding,
      VerifyCancelAccountActivity target) {
    super();
    this.activity = target;
  }

  @Override
  public void doClick(View v) {
    Condition[] conditions = new Condition[2];
    VerifyCancelAccountActivity_ViewBinding$3$1 executor = new VerifyCancelAccountActivity_ViewBinding$3$1(this, "realCancelAccount");
    ClickSession session = new ClickSession(activity, v, "", new String[0], conditions, executor, false);
    // Index 0 holds the click-delay check and index 1 the network check, the same order as the
    // required names on realCancelAccount's OnClick.
    conditions[0] = new VerifyCancelAccountActivity_ViewBinding$3$2(this, "checkLightClick", session);
    conditions[1] = new VerifyCancelAccountActivity_ViewBinding$3$3(this, "checkNetwork", session);
    activity.onPreClick(session);
    if (session.proceed(true)) {
      activity.onPostClick(session);
    }
  }
}
