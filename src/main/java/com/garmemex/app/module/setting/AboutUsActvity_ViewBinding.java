/*
 * Binds the about-us activity. The constructor fills its six view fields from the layout under
 * source and sends clicks on the contact text view to wechat. unbind reverses both, and it can
 * succeed only once. The one-argument form searches the activity window's decor view.
 */
package com.garmemex.app.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class AboutUsActvity_ViewBinding implements Unbinder {
  private AboutUsActvity target;

  private View wechatView;

  @UiThread
  public AboutUsActvity_ViewBinding(AboutUsActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsActvity_ViewBinding(final AboutUsActvity target, View source) {
    this.target = target;

    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvVersionBuild = Utils.findRequiredViewAsType(source, R.id.tv_version_build, "field 'tvVersionBuild'", TextView.class);
    View view;
    // Found as a plain View and then cast, because this view is both a bound field and the click
    // target kept in wechatView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tvWeChat' and method 'wechat'");
    target.tvWeChat = Utils.castView(view, R.id.tv_wechat, "field 'tvWeChat'", TextView.class);
    wechatView = view;
    // The debouncing listener ignores repeat taps until it re-enables on the main thread, so a
    // quick double tap runs wechat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.wechat();
      }
    });
    target.llWays = Utils.findRequiredViewAsType(source, R.id.our_way, "field 'llWays'", LinearLayout.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitleBar = null;
    target.tvVersionName = null;
    target.tvVersionBuild = null;
    target.tvWeChat = null;
    target.llWays = null;
    target.llFooter = null;

    // Detaching the listener keeps a later tap from calling wechat on an activity whose fields are
    // already null.
    wechatView.setOnClickListener(null);
    wechatView = null;
  }
}
