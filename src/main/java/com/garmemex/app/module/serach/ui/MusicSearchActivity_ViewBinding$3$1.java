package com.garmemex.app.module.serach.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

/**
 * Calls the activity's cancel() with the clicked view. That view is stored because cancel() takes
 * it as its TextView argument.
 */
class MusicSearchActivity_ViewBinding$3$1 extends MethodExecutor
{
  final MusicSearchActivity_ViewBinding$3 listener;
  final View view;

  MusicSearchActivity_ViewBinding$3$1(MusicSearchActivity_ViewBinding$3 param2, String param3, View paramView)
  {
    super(param3);
    this.listener = param2;
    this.view = paramView;
  }

  @Override
  protected Object execute()
  {
    // The view must be a TextView, the type cancel() declares.
    TextView localTextView = Utils.castParam(this.view, "doClick", 0, "cancel", 0, TextView.class);
    this.listener.activity.cancel(localTextView);
    return null;
  }
}
