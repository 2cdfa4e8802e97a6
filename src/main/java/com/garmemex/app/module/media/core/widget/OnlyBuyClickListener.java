package com.garmemex.app.module.media.core.widget;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Debouncing listener, so rapid repeat clicks are dropped before any session is built. The owner
 * binding is not kept.
 */
class OnlyBuyClickListener extends DebouncingOnClickListener {
  final RemoveWatermarkDialog dialog;

  OnlyBuyClickListener(RemoveWatermarkDialog_ViewBinding owner, RemoveWatermarkDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    Condition[] conditions = new Condition[1];
    ClickSession session = new ClickSession(dialog, view, "", new String[]{}, conditions, new OnlyBuyExecutor(this, "dpBtnOnlyBuy"), false);
    // the condition needs the session, so it is filled in after the session exists
    conditions[0] = new OnlyBuyCondition(this, "checkLightClick", session);
    // onPreClick is called before session.proceed(true). onPostClick follows only when that
    // returns true.
    dialog.onPreClick(session);
    if (session.proceed(true)) {
      dialog.onPostClick(session);
    }
  }
}
