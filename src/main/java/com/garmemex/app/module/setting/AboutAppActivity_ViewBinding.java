/*
 * Binds an about-app activity's views and click handlers. The constructor fills the activity's
 * fields from the layout and wires four clickable views to the activity's methods. It keeps each
 * clicked view so unbind can detach its listener. The one-argument form searches the activity
 * window's decor view, so the content must already be set. unbind clears fields and listeners and
 * can succeed only once.
 */
package com.garmemex.app.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class AboutAppActivity_ViewBinding implements Unbinder {
  private AboutAppActivity target;

  /**
   * Held only so unbind can remove the listener; the other three view fields serve the same
   * purpose.
   */
  private View logoView;

  private View scoreView;

  private View recommendView;

  private View checkUpdateView;

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
    this.target = target;

    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvVersionBuild = Utils.findRequiredViewAsType(source, R.id.tv_version_build, "field 'tvVersionBuild'", TextView.class);
    View view;
    // The logo is both a bound field and a click target, so it is found once as a plain View and
    // then cast, and the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'setIv_logoClick'");
    target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    logoView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // so a quick double tap runs setIv_logoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.setIv_logoClick();
      }
    });
    this.scoreView = Utils.findRequiredView(source, R.id.rl_score, "method 'score'");
    this.scoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.score();
      }
    });
    this.recommendView = Utils.findRequiredView(source, R.id.rl_recommend_friend, "method 'recommendFriend'");
    this.recommendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.recommendFriend();
      }
    });
    this.checkUpdateView = Utils.findRequiredView(source, R.id.rl_check_update, "method 'checkUpdate'");
    this.checkUpdateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.checkUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitleBar = null;
    target.tvVersionName = null;
    target.tvVersionBuild = null;
    target.ivLogo = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the unbound activity.
    logoView.setOnClickListener(null);
    logoView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
