/*
 * Click listener for the cancel button. It builds a ClickSession the same way as the other two
 * listeners, and the session goes through the same pre- and post-click hooks. Unlike them, this
 * executor also keeps the clicked view, because the activity's cancel method takes it as a
 * parameter.
 */
package com.garmemex.app.module.serach.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class MusicSearchActivity_ViewBinding$3 extends DebouncingOnClickListener
{
  final MusicSearchActivity activity;
  MusicSearchActivity_ViewBinding$3(MusicSearchActivity_ViewBinding binding, MusicSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void doClick(View view)
  {
    Condition[] conditions = new Condition[0];
    MusicSearchActivity_ViewBinding$3$1 executor = new MusicSearchActivity_ViewBinding$3$1(this, "cancel", view);
    ClickSession session = new ClickSession(this.activity, view, "", new String[0], conditions, executor, false);
    // onPreClick always gets the session first. onPostClick runs only when the session's
    // check passes.
    this.activity.onPreClick(session);
    if (session.proceed(true))
      this.activity.onPostClick(session);
  }
}
