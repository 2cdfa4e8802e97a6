/*
 * Deferred call for the cancel button. execute() casts the stored clicked view to TextView through
 * Utils.castParam, which fails with a message naming doClick and cancel on a mismatch, and passes
 * it to cancel().
 */
package com.garmemex.app.module.serach.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

class MusicSearchActivity_ViewBinding$3$1 extends MethodExecutor
{
  final MusicSearchActivity_ViewBinding$3 listener;
  final View view;

  MusicSearchActivity_ViewBinding$3$1(MusicSearchActivity_ViewBinding$3 listener, String name, View view)
  {
    super(name);
    this.listener = listener;
    this.view = view;
  }

  @Override
  protected Object execute()
  {
    this.listener.activity.cancel(Utils.castParam(this.view, "doClick", 0, "cancel", 0, TextView.class));
    return null;
  }
}
