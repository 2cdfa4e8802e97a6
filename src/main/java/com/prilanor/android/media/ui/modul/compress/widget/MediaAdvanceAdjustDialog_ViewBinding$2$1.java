/*
 * Runs the dialog's start-compress handler when its click session executes, reaching the dialog
 * through the owning listener.
 */
package com.prilanor.android.media.ui.modul.compress.widget;

import butterknife.internal.MethodExecutor;

class MediaAdvanceAdjustDialog_ViewBinding$2$1 extends MethodExecutor {
  final MediaAdvanceAdjustDialog_ViewBinding$2 owner;

  MediaAdvanceAdjustDialog_ViewBinding$2$1(MediaAdvanceAdjustDialog_ViewBinding$2 owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  protected Object execute() {
    owner.dialog.performComoressClick();
    return null;
  }
}
