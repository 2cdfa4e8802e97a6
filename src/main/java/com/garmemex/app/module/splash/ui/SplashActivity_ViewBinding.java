/*
 * Binds ad_view and rl_root_view from the given root, which is the decor view by default, into
 * SplashActivity's fields. unbind clears both.
 */
package com.garmemex.app.module.splash.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.module.splash.widget.ADView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity activity;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so each
    // bound view must exist in the layout.
    activity.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", ADView.class);
    activity.rootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity activity = this.activity;
    // A second unbind throws, because the first one already cleared the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.adView = null;
    activity.rootView = null;
  }
}
