/*
 * Binds the frag_web_view layout, whose RelativeLayout root holds a refresh state view, a load
 * progress bar, a title bar, a meta text view, a frame for full-screen video and a drag-refresh
 * web view. inflate inflates the layout and passes its root to bind. bind looks up the six
 * children in turn; it builds the binding only when all are found, and otherwise throws naming the
 * first absent one. Fields are final and set once.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.webview.DragRefreshWebView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final ProgressBar loadProgressBar;

  @NonNull
  public final ActionTitleBar titleBar;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final FrameLayout videoFullView;

  @NonNull
  public final DragRefreshWebView webView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull ProgressBar loadProgressBar,
      @NonNull ActionTitleBar titleBar, @NonNull TextView tvMeta,
      @NonNull FrameLayout videoFullView, @NonNull DragRefreshWebView webView) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.loadProgressBar = loadProgressBar;
    this.titleBar = titleBar;
    this.tvMeta = tvMeta;
    this.videoFullView = videoFullView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind gets the layout root rather than the
    // parent. Attaching is a separate addView step.
    View root = inflater.inflate(R.layout.frag_web_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that it names the failed one after a break. For example,
      // if video_fullView is absent, the first four lookups pass and the message names that
      // resource.
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.load_progress_bar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.video_fullView;
      FrameLayout videoFullView = ViewBindings.findChildViewById(rootView, id);
      if (videoFullView == null) {
        break missingId;
      }

      id = R.id.web_view;
      DragRefreshWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only at this point, so a non-RelativeLayout root with all six children
      // present throws ClassCastException.
      return new FragWebViewBinding((RelativeLayout) rootView, commonRefreshStateView,
          loadProgressBar, titleBar, tvMeta, videoFullView, webView);
    }
    // getResourceName gives the readable resource name for the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
