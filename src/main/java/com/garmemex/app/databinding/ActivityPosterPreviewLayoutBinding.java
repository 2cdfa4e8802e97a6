/*
 * Holds typed references into the activity_poster_preview_layout layout: a RelativeLayout root and
 * six children, among them a GifImageView, an ExoPlayerView and a RotateImageView from outside the
 * app package. inflate builds the view tree and hands it to bind, which checks the six ids in
 * declaration order and stops at the first absent one. The resulting holder is fixed once built,
 * since every field is final and assigned only in the private constructor.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.ui.custom.RotateImageView;
import com.garmemex.app.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityPosterPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnTplPreDownload;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final GifImageView ivPosterGifView;

  @NonNull
  public final ImageView ivPosterPreviewCover;

  @NonNull
  public final ExoPlayerView kpvPosterPreviewPlayer;

  @NonNull
  public final RotateImageView uiLoadingView;

  private ActivityPosterPreviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnTplPreDownload, @NonNull ImageView ivClose,
      @NonNull GifImageView ivPosterGifView, @NonNull ImageView ivPosterPreviewCover,
      @NonNull ExoPlayerView kpvPosterPreviewPlayer, @NonNull RotateImageView uiLoadingView) {
    this.rootView = rootView;
    this.btnTplPreDownload = btnTplPreDownload;
    this.ivClose = ivClose;
    this.ivPosterGifView = ivPosterGifView;
    this.ivPosterPreviewCover = ivPosterPreviewCover;
    this.kpvPosterPreviewPlayer = kpvPosterPreviewPlayer;
    this.uiLoadingView = uiLoadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPosterPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPosterPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done below by addView, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_poster_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPosterPreviewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_tpl_pre_download;
      // Lookups run in the same order as the constructor's parameters; for example, if both
      // ivClose and ui_loading_view were absent, the exception would name ivClose because its
      // check comes first.
      ImageView btnTplPreDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnTplPreDownload == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_poster_gif_view;
      GifImageView ivPosterGifView = ViewBindings.findChildViewById(rootView, id);
      if (ivPosterGifView == null) {
        break missingId;
      }

      id = R.id.iv_poster_preview_cover;
      ImageView ivPosterPreviewCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPosterPreviewCover == null) {
        break missingId;
      }

      id = R.id.kpv_poster_preview_player;
      // The field is typed ExoPlayerView, so the view found under this id must be an ExoPlayerView
      // or a subclass, otherwise the assignment fails with ClassCastException.
      ExoPlayerView kpvPosterPreviewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (kpvPosterPreviewPlayer == null) {
        break missingId;
      }

      id = R.id.ui_loading_view;
      RotateImageView uiLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (uiLoadingView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the RelativeLayout cast is the last
      // point that can fail.
      return new ActivityPosterPreviewLayoutBinding((RelativeLayout) rootView, btnTplPreDownload,
          ivClose, ivPosterGifView, ivPosterPreviewCover, kpvPosterPreviewPlayer, uiLoadingView);
    }
    // id still holds the value set just before the failing lookup, so the resource name identifies
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
