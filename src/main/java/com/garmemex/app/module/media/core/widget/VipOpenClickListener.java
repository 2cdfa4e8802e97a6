package com.garmemex.app.module.media.core.widget;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Debouncing listener, so rapid repeat clicks are dropped before any session is built. The owner
 * binding is not kept.
 */
class VipOpenClickListener extends DebouncingOnClickListener {
  final RemoveWatermarkDialog dialog;

  VipOpenClickListener(RemoveWatermarkDialog_ViewBinding owner, RemoveWatermarkDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    Condition[] conditions = new Condition[1];
    ClickSession session = new ClickSession(dialog, view, "", new String[]{}, conditions, new VipOpenExecutor(this, "dpBtnOpenVip"), false);
    // the condition needs the session, so it is filled in after the session exists
    conditions[0] = new VipOpenCondition(this, "checkLightClick", session);
    // onPreClick is called before session.proceed(true). onPostClick follows only when that
    // returns true.
    dialog.onPreClick(session);
    if (session.proceed(true)) {
      dialog.onPostClick(session);
    }
  }
}
