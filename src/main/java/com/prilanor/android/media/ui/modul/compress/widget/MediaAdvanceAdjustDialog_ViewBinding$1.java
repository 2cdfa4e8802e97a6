/*
 * Click listener for the close view; each click it handles wraps a call to performCloseClick in a
 * ClickSession and proceeds it.
 */
package com.prilanor.android.media.ui.modul.compress.widget;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class MediaAdvanceAdjustDialog_ViewBinding$1 extends DebouncingOnClickListener {
  final MediaAdvanceAdjustDialog dialog;

  MediaAdvanceAdjustDialog_ViewBinding$1(MediaAdvanceAdjustDialog_ViewBinding ownerDialog, MediaAdvanceAdjustDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The method name given to the executor matches the dialog method that it invokes.
    new ClickSession(dialog, view, "", new String[] {}, new Condition[] {},
        new MediaAdvanceAdjustDialog_ViewBinding$1$1(this, "performCloseClick"), false).proceed(true);
  }
}
