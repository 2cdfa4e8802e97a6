/*
 * Fills WelcomeActivity's @Bind fields from a view tree and wires tvStart's clicks to a
 * WelcomeActivity_ViewBinding$1 listener; unbind undoes both. The one-argument constructor
 * searches the window's decor view. Because unbind clears target first, a second call throws.
 */
package com.garmemex.app.module.splash.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.module.splash.widget.CircleIndicator;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View startView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    // This single view fills tvStart and also receives the click listener, so it is kept in
    // startView for unbind to detach.
    view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'click'");
    target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new WelcomeActivity_ViewBinding$1(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.viewpager = null;
    target.circleIndicator = null;
    target.tvStart = null;

    // Detaching the listener drops the activity reference held by WelcomeActivity_ViewBinding$1.
    startView.setOnClickListener(null);
    startView = null;
  }
}
