/*
 * Binds the views of the layout_ad_view layout to typed fields. inflate creates the layout and
 * hands its root to bind, and bind can also be called on an existing view. bind resolves eight
 * child views by id in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException carrying that id's resource name. The root must be a FrameLayout and is
 * exposed twice, through getRoot and as flContent.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLRelativeLayout;
import com.garmemex.app.R;
import com.garmemex.app.module.splash.widget.VideoSurfaceView;

public final class LayoutAdViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  /**
   * Not a separate child: bind fills this with the root view itself, so flContent and getRoot
   * return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivAdMajorBottomImage;

  @NonNull
  public final ImageView ivAdMajorImage;

  @NonNull
  public final BLRelativeLayout layoutAdDetail;

  @NonNull
  public final RelativeLayout llAdMajorContainer;

  @NonNull
  public final VideoSurfaceView surfaceview;

  @NonNull
  public final TextView tvSkipAd;

  @NonNull
  public final View viewClickFilter;

  private LayoutAdViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAdContainer,
      @NonNull FrameLayout flContent, @NonNull ImageView ivAdMajorBottomImage,
      @NonNull ImageView ivAdMajorImage, @NonNull BLRelativeLayout layoutAdDetail,
      @NonNull RelativeLayout llAdMajorContainer, @NonNull VideoSurfaceView surfaceview,
      @NonNull TextView tvSkipAd, @NonNull View viewClickFilter) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    this.flContent = flContent;
    this.ivAdMajorBottomImage = ivAdMajorBottomImage;
    this.ivAdMajorImage = ivAdMajorImage;
    this.layoutAdDetail = layoutAdDetail;
    this.llAdMajorContainer = llAdMajorContainer;
    this.surfaceview = surfaceview;
    this.tvSkipAd = tvSkipAd;
    this.viewClickFilter = viewClickFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, which bind
    // expects; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_ad_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is used without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every lookup first stores its id, so a break leaves id on the view that was
    // not found.
    missingId: {
      id = R.id.fl_ad_container;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      // Its generic result is cast to FrameLayout here, so a view of another class under this id
      // throws ClassCastException.
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which only looks below it, so it is
      // taken by cast. A root that is not a FrameLayout throws ClassCastException here, before any
      // later lookup runs.
      FrameLayout flContent = (FrameLayout) rootView;

      id = R.id.iv_ad_major_bottom_image;
      ImageView ivAdMajorBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAdMajorBottomImage == null) {
        break missingId;
      }

      id = R.id.iv_ad_major_image;
      ImageView ivAdMajorImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAdMajorImage == null) {
        break missingId;
      }

      id = R.id.layout_ad_detail;
      BLRelativeLayout layoutAdDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdDetail == null) {
        break missingId;
      }

      id = R.id.ll_ad_major_container;
      RelativeLayout llAdMajorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdMajorContainer == null) {
        break missingId;
      }

      id = R.id.surfaceview;
      // The lookup result is cast to the app's VideoSurfaceView, so the layout must declare that
      // class under surfaceview.
      VideoSurfaceView surfaceview = ViewBindings.findChildViewById(rootView, id);
      if (surfaceview == null) {
        break missingId;
      }

      id = R.id.tv_skip_ad;
      TextView tvSkipAd = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipAd == null) {
        break missingId;
      }

      id = R.id.view_click_filter;
      View viewClickFilter = ViewBindings.findChildViewById(rootView, id);
      if (viewClickFilter == null) {
        break missingId;
      }

      // The root is cast again here; both casts give the same object, so getRoot and flContent are
      // identical.
      return new LayoutAdViewBinding((FrameLayout) rootView, flAdContainer, flContent,
          ivAdMajorBottomImage, ivAdMajorImage, layoutAdDetail, llAdMajorContainer, surfaceview,
          tvSkipAd, viewClickFilter);
    }
    // Reached only through a break; getResourceName turns the failed id into a readable name such
    // as package:id/tv_skip_ad for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
