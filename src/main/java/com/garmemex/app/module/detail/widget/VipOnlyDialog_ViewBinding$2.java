package com.garmemex.app.module.detail.widget;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the close icon. Each click builds a new session with exactly one condition.
 * onPreClick runs first, and onPostClick runs only when session.proceed(true) returns true.
 */
class VipOnlyDialog_ViewBinding$2 extends DebouncingOnClickListener {
  VipOnlyDialog_ViewBinding$2(VipOnlyDialog_ViewBinding binding, VipOnlyDialog target) {
    this.dialog = target;
  }

  final VipOnlyDialog dialog;

  @Override
  public void doClick(View view) {
    final Condition[] conditions = new Condition[1];
    final ClickSession session = new ClickSession(dialog, view, "", new String[0], conditions,
        new VipOnlyDialog_ViewBinding$2$1(this, "dpBtnClose"), false);
    // the condition needs the session, so it is filled in after the session exists
    conditions[0] = new VipOnlyDialog_ViewBinding$2$2(this, "checkLightClick", session);
    // Called before the session is tried, on every click.
    dialog.onPreClick(session);
    if (session.proceed(true)) {
      dialog.onPostClick(session);
    }
  }
}
