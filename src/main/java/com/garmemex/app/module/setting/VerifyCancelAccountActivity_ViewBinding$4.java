/*
 * Click listener for the customer-service text. It builds a session with one condition, the
 * click-delay check, because that method's OnClick requires only checkLightClick, and an executor
 * that calls goWxCustomerService. onPostClick runs only when proceed(true) returns true.
 */
package com.garmemex.app.module.setting;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class VerifyCancelAccountActivity_ViewBinding$4 extends DebouncingOnClickListener {
  final VerifyCancelAccountActivity activity;

  VerifyCancelAccountActivity_ViewBinding$4(VerifyCancelAccountActivity_ViewBinding binding,
      VerifyCancelAccountActivity target) {
    super();
    this.activity = target;
  }

  @Override
  public void doClick(View v) {
    Condition[] conditions = new Condition[1];
    VerifyCancelAccountActivity_ViewBinding$4$1 executor = new VerifyCancelAccountActivity_ViewBinding$4$1(this, "goWxCustomerService");
    ClickSession session = new ClickSession(activity, v, "", new String[0], conditions, executor, false);
    conditions[0] = new VerifyCancelAccountActivity_ViewBinding$4$2(this, "checkLightClick", session);
    activity.onPreClick(session);
    if (session.proceed(true)) {
      activity.onPostClick(session);
    }
  }
}
