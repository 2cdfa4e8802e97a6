package com.garmemex.app.module.discover.fragment;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap listener for ivBigImg. Each tap builds a session with no conditions. onPostClick follows
 * only when session.proceed(true) returns true.
 */
class PreImageFragment_ViewBinding$1 extends DebouncingOnClickListener {
  PreImageFragment_ViewBinding$1(PreImageFragment_ViewBinding binding, PreImageFragment target) {
    this.fragment = target;
  }

  final PreImageFragment fragment;

  @Override
  public void doClick(View view) {
    final ClickSession session = new ClickSession(fragment, view, "", new String[0], new Condition[0],
        new PreImageFragment_ViewBinding$1$1(this, "onClick"), false);
    fragment.onPreClick(session);
    if (session.proceed(true)) {
      fragment.onPostClick(session);
    }
  }
}
