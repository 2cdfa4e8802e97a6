/*
 * Routes a click on the close view to the dialog. Each click builds a session that carries a
 * CloseExecutor and no conditions. It runs the dialog's onPreClick hook, and runs onPostClick only
 * when session.proceed(true) returns true.
 */
package com.garmemex.app.module.media.core.widget;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {
  final RemoveWatermarkDialog dialog;

  CloseClickListener(RemoveWatermarkDialog_ViewBinding owner, RemoveWatermarkDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The condition array is empty, so no checkLightClick test applies here, unlike the buy and
    // VIP listeners.
    ClickSession session = new ClickSession(dialog, view, "", new String[]{}, new Condition[]{}, new CloseExecutor(this, "dpBtnClose"), false);
    dialog.onPreClick(session);
    if (session.proceed(true)) {
      dialog.onPostClick(session);
    }
  }
}
