/*
 * Binds the FragSelector's views by resource ID and wires the next button to performMergeClick
 * through a debounced listener. The click creates a ClickSession and calls the target's
 * onPreClick, then onPostClick if the session lets it proceed. unbind clears every bound field and
 * removes the click listener, and can run only once per binding.
 */
package com.prilanor.android.media.ui.modul.selector;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.SuperViewPager;

import selnelio.medialib.R;

public class FragSelector_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private FragSelector target;

  private View bextClickView;

  @UiThread
  public FragSelector_ViewBinding(final FragSelector target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is absent from the source view or the view has a
    // different type.
    target.tvEmptyToast = Utils.findRequiredViewAsType(source, R.id.tv_frag_selector_empty, "field 'tvEmptyToast'", TextView.class);
    target.rvSelector = Utils.findRequiredViewAsType(source, R.id.rcv_selector, "field 'rvSelector'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", SuperViewPager.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'tvDuration'", TextView.class);
    int resId = R.id.bt_next;
    // One lookup serves both the tvBext field and the click handler.
    View view = Utils.findRequiredView(source, resId, "field 'tvBext' and method 'performMergeClick'");
    target.tvBext = Utils.castView(view, resId, "field 'tvBext'", TextView.class);
    // Kept so unbind can detach the listener after the field on the target is cleared.
    bextClickView = view;
    // The debouncing listener drops further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Condition[] conditions = new Condition[0];
        // The executor wraps performMergeClick so the session decides when it runs.
        MethodExecutor executor = new MethodExecutor("performMergeClick") {
          @Override
          protected Object execute() {
            target.performMergeClick();
            return null;
          }
        };
        String[] permissions = new String[0];
        // The session carries no permissions or conditions. onPostClick runs only when
        // session.proceed(true) returns true.
        ClickSession session = new ClickSession(target, p0, "", permissions, conditions, executor, false);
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
    FragSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyToast = null;
    target.rvSelector = null;
    target.mViewPager = null;
    target.tvDuration = null;
    target.tvBext = null;

    bextClickView.setOnClickListener(null);
    bextClickView = null;
  }
}
