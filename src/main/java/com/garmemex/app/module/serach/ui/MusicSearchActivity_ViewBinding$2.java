/*
 * Click listener for the search-content row. Each click that reaches doClick builds a new executor
 * named "searchBar" and wraps it in a ClickSession with the activity, the clicked view, an empty
 * name, no conditions and a false flag. That session is then passed to the activity's pre- and
 * post-click hooks.
 */
package com.garmemex.app.module.serach.ui;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class MusicSearchActivity_ViewBinding$2 extends DebouncingOnClickListener
{
  final MusicSearchActivity activity;
  MusicSearchActivity_ViewBinding$2(MusicSearchActivity_ViewBinding binding, MusicSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void doClick(View view)
  {
    Condition[] conditions = new Condition[0];
    MusicSearchActivity_ViewBinding$2$1 executor = new MusicSearchActivity_ViewBinding$2$1(this, "searchBar");
    ClickSession session = new ClickSession(this.activity, view, "", new String[0], conditions, executor, false);
    // onPreClick always gets the session first. onPostClick runs only when the session's
    // check passes.
    this.activity.onPreClick(session);
    if (session.proceed(true))
      this.activity.onPostClick(session);
  }
}
