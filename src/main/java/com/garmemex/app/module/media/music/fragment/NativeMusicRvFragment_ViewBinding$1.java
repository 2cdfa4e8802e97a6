package com.garmemex.app.module.media.music.fragment;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;

class NativeMusicRvFragment_ViewBinding$1 extends DebouncingOnClickListener {
  final NativeMusicRvFragment fragment;

  NativeMusicRvFragment_ViewBinding$1(NativeMusicRvFragment_ViewBinding binding, NativeMusicRvFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each click builds a session with no conditions and no parameters around search(). onPreClick
   * always runs first, and onPostClick runs only when session.proceed(true) returns true.
   */
  @Override
  public void doClick(View view) {
    Condition[] conditions = new Condition[0];
    MethodExecutor executor = new NativeMusicRvFragment_ViewBinding$1$1(this, "search");
    String[] parameters = new String[0];
    ClickSession session = new ClickSession(fragment, view, "", parameters, conditions, executor, false);
    fragment.onPreClick(session);
    if(session.proceed(true)) {
      fragment.onPostClick(session);
    }
  }
}
