/*
 * Binds the fragment's six view fields to views found by id in the inflated layout, and clears
 * them on unbind. Each lookup is required and checked by type, so a missing id or a wrong view
 * type fails in the constructor with the quoted field name in the message.
 */
package com.garmemex.app.module.webview.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.webview.DragRefreshWebView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

/**
 * Holds the fragment until unbind; a null target means the bindings are cleared.
 */
public class CommonWebViewFragment_ViewBinding implements Unbinder {
  private CommonWebViewFragment target;

  @UiThread
  public CommonWebViewFragment_ViewBinding(CommonWebViewFragment target, View source) {
    this.target = target;

    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", DragRefreshWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.load_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvMeta = Utils.findRequiredViewAsType(source, R.id.tv_meta, "field 'tvMeta'", TextView.class);
    target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
    target.mFullScreenView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'mFullScreenView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitleBar = null;
    target.webView = null;
    target.progressBar = null;
    target.tvMeta = null;
    target.refreshStateView = null;
    target.mFullScreenView = null;
  }
}
