/*
 * Extends the base binding with PwdLoginFragment's forgot-password link and visibility toggle. The
 * constructor runs the base binding first, so the shared fields are set before these. unbind
 * clears this class's fields and listeners, then calls the base unbind.
 */
package com.garmemex.app.module.loginregist.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class PwdLoginFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  /**
   * A typed reference to the same fragment, kept because the base class holds its own private one;
   * unbind sets it to null.
   */
  private PwdLoginFragment target;

  private View forgetPwView;

  private View visibleToggleView;

  @UiThread
  public PwdLoginFragment_ViewBinding(PwdLoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_forget_pw, "field 'tv_forget_pw' and method 'forgetPw'");
    target.tv_forget_pw = Utils.castView(view, R.id.tv_forget_pw, "field 'tv_forget_pw'", TextView.class);
    forgetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the forgot-password click is gated by checkLightClick; the toggle click is not.
        if (!target.checkLightClick()) return;
        target.forgetPw();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_visible, "field 'flPwdVisible' and method 'passVisible'");
    target.flPwdVisible = Utils.castView(view, R.id.fl_visible, "field 'flPwdVisible'", FrameLayout.class);
    visibleToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passVisible();
      }
    });
  }

  @Override
  public void unbind() {
    PwdLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_forget_pw = null;
    target.flPwdVisible = null;

    forgetPwView.setOnClickListener(null);
    forgetPwView = null;
    visibleToggleView.setOnClickListener(null);
    visibleToggleView = null;

    // The base unbind runs last, after this class's own target check, so a second call fails here
    // before reaching it.
    super.unbind();
  }
}
