/*
 * Gives typed access to the children of the activity_cloud_render_complete layout through final
 * public fields. Both inflate overloads inflate the layout, optionally attach it, then call bind.
 * Only bind calls the private constructor, so each instance has passed its lookups. bind checks
 * seven children by id in a fixed order and throws on the first absent one.
 */
package com.prilanor.android.module.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.template.R;
import com.prilanor.android.player.ExoPlayerView;
import com.cpiz.android.bubbleview.BubbleTextView;

public final class ActivityCloudRenderCompleteBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot; it is the same object as clRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by casting the root in bind, not by an id lookup, so no null check guards it.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final AppCompatImageView icHomepage;

  @NonNull
  public final AppCompatImageView ivVideoLoading;

  @NonNull
  public final ConstraintLayout layoutPreview;

  @NonNull
  public final RelativeLayout layoutShareTiktok;

  @NonNull
  public final ExoPlayerView player;

  @NonNull
  public final BubbleTextView tvSaveVideo;

  /**
   * Only bind calls this, after every lookup returned a view, so no field is ever null.
   */
  private ActivityCloudRenderCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull AppCompatImageView icBack,
      @NonNull AppCompatImageView icHomepage, @NonNull AppCompatImageView ivVideoLoading,
      @NonNull ConstraintLayout layoutPreview, @NonNull RelativeLayout layoutShareTiktok,
      @NonNull ExoPlayerView player, @NonNull BubbleTextView tvSaveVideo) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.icBack = icBack;
    this.icHomepage = icHomepage;
    this.ivVideoLoading = ivVideoLoading;
    this.layoutPreview = layoutPreview;
    this.layoutShareTiktok = layoutShareTiktok;
    this.player = player;
    this.tvSaveVideo = tvSaveVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudRenderCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent from which to build layout params for the
    // root, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudRenderCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Passing false stops the inflater from
    // attaching, so the view is added at most once, below.
    View root = inflater.inflate(R.layout.activity_cloud_render_complete, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudRenderCompleteBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even if all children exist.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.ic_back;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.ic_homepage;
      AppCompatImageView icHomepage = ViewBindings.findChildViewById(rootView, id);
      if (icHomepage == null) {
        break missingId;
      }

      id = R.id.iv_video_loading;
      AppCompatImageView ivVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLoading == null) {
        break missingId;
      }

      id = R.id.layout_Preview;
      ConstraintLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_share_tiktok;
      RelativeLayout layoutShareTiktok = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareTiktok == null) {
        break missingId;
      }

      id = R.id.player;
      ExoPlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.tv_save_video;
      BubbleTextView tvSaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveVideo == null) {
        break missingId;
      }

      return new ActivityCloudRenderCompleteBinding((ConstraintLayout) rootView, clRoot, icBack,
          icHomepage, ivVideoLoading, layoutPreview, layoutShareTiktok, player, tvSaveVideo);
    }
    // Example: if ic_homepage is absent, id still holds the value set just before that lookup and
    // the later children are never checked. The message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
