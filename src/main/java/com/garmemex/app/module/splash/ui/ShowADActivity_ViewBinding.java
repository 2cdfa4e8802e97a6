/*
 * Binds ad_view from the given root, which is the decor view by default, into
 * ShowADActivity.adView, and clears it on unbind.
 */
package com.garmemex.app.module.splash.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.module.splash.widget.ADView;

public class ShowADActivity_ViewBinding implements Unbinder {
  private ShowADActivity activity;

  @UiThread
  public ShowADActivity_ViewBinding(ShowADActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ShowADActivity_ViewBinding(ShowADActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without ad_view fails here.
    activity.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", ADView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowADActivity activity = this.activity;
    // A second unbind throws, because the first one already cleared the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.adView = null;
  }
}
