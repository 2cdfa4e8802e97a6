package com.garmemex.app.module.serach.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the clear view. Each click builds a session that wraps clear(), with no
 * conditions and no extra strings.
 */
class MusicSearchActivity_ViewBinding$1 extends DebouncingOnClickListener
{
  final MusicSearchActivity activity;
  MusicSearchActivity_ViewBinding$1(MusicSearchActivity_ViewBinding paramMusicSearchActivity_ViewBinding, MusicSearchActivity paramMusicSearchActivity)
  {
    this.activity = paramMusicSearchActivity;
  }

  @Override
  public void doClick(View paramView)
  {
    Condition[] arrayOfCondition = new Condition[0];
    // The "clear" name passed here identifies the wrapped method to the session.
    MusicSearchActivity_ViewBinding$1$1 local1 = new MusicSearchActivity_ViewBinding$1$1(this, "clear");
    String[] arrayOfString = new String[0];
    ClickSession localClickSession = new ClickSession(this.activity, paramView, "", arrayOfString, arrayOfCondition, local1, false);
    // onPreClick always gets the session first. onPostClick runs only when the session's
    // check passes.
    this.activity.onPreClick(localClickSession);
    if (localClickSession.proceed(true))
      this.activity.onPostClick(localClickSession);
  }
}
