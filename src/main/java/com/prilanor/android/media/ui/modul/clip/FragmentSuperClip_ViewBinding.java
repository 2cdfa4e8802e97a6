/*
 * Binds the add-clip text view to performClipAddClick through a debouncing listener. Each click is
 * wrapped in a ClickSession that first passes through the fragment's onPreClick; the method runs,
 * followed by onPostClick, only if the session proceeds. unbind detaches the listener and drops
 * both references.
 */
package com.prilanor.android.media.ui.modul.clip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class FragmentSuperClip_ViewBinding implements Unbinder {
  private FragmentSuperClip target;

  private View clipAddView;

  @UiThread
  public FragmentSuperClip_ViewBinding(final FragmentSuperClip target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.media_tv_clip_add, "method 'performClipAddClick'");
    clipAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        // No conditions and no arguments are attached, so the fragment's pre-click hook alone
        // decides whether the call goes ahead.
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("performClipAddClick") {
          @Override
          protected Object execute() {
            target.performClipAddClick(v);
            return null;
          }
        };
        String[] args = new String[0];
        ClickSession session = new ClickSession(target, v, "", args, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of silently doing nothing.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    clipAddView.setOnClickListener(null);
    clipAddView = null;
  }
}
