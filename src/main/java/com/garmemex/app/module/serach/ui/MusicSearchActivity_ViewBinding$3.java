package com.garmemex.app.module.serach.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the cancel view. The clicked view is passed on to the executor, because
 * cancel() receives it.
 */
class MusicSearchActivity_ViewBinding$3 extends DebouncingOnClickListener
{
  final MusicSearchActivity activity;
  MusicSearchActivity_ViewBinding$3(MusicSearchActivity_ViewBinding paramMusicSearchActivity_ViewBinding, MusicSearchActivity paramMusicSearchActivity)
  {
    this.activity = paramMusicSearchActivity;
  }

  @Override
  public void doClick(View paramView)
  {
    Condition[] arrayOfCondition = new Condition[0];
    // The "cancel" name passed here identifies the wrapped method to the session.
    MusicSearchActivity_ViewBinding$3$1 local1 = new MusicSearchActivity_ViewBinding$3$1(this, "cancel", paramView);
    String[] arrayOfString = new String[0];
    ClickSession localClickSession = new ClickSession(this.activity, paramView, "", arrayOfString, arrayOfCondition, local1, false);
    // onPreClick always gets the session first. onPostClick runs only when the session's
    // check passes.
    this.activity.onPreClick(localClickSession);
    if (localClickSession.proceed(true))
      this.activity.onPostClick(localClickSession);
  }
}
