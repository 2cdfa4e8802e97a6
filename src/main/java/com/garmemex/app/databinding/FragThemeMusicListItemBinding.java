/*
 * Holds typed references to the views of the theme-music list item layout, so callers read fields
 * instead of searching the tree. Both inflate methods create the layout and hand its root to bind.
 * bind looks up each required child by id in a fixed order and builds the holder only when all are
 * found; otherwise it throws NullPointerException naming the first absent id. The root must be a
 * RelativeLayout and is exposed both by getRoot and as rlRoot.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RotateImageView;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.MusicSeekBar;
import com.garmemex.app.common.widget.RadiusImageView;

public final class FragThemeMusicListItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind stores this same object in rlRoot, so both fields refer to
   * one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadiusImageView ivCover;

  @NonNull
  public final ImageView ivCoverPlay;

  @NonNull
  public final ImageView ivPlay2;

  @NonNull
  public final RotateImageView ivRotate2;

  @NonNull
  public final ImageView ivV;

  @NonNull
  public final RelativeLayout rlBottomLayout;

  @NonNull
  public final RelativeLayout rlCover;

  @NonNull
  public final RelativeLayout rlDetails;

  @NonNull
  public final RelativeLayout rlPlay2;

  /**
   * Not found by id: bind assigns the root itself here, because the child search never matches the
   * root view.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlTopLayout;

  @NonNull
  public final MusicSeekBar timeseekbar;

  @NonNull
  public final TextView tvAddmv;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRename;

  /**
   * Private, so instances come only from bind, which passes views already checked for null; the
   * constructor just stores them.
   */
  private FragThemeMusicListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RadiusImageView ivCover, @NonNull ImageView ivCoverPlay, @NonNull ImageView ivPlay2,
      @NonNull RotateImageView ivRotate2, @NonNull ImageView ivV,
      @NonNull RelativeLayout rlBottomLayout, @NonNull RelativeLayout rlCover,
      @NonNull RelativeLayout rlDetails, @NonNull RelativeLayout rlPlay2,
      @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rlTopLayout,
      @NonNull MusicSeekBar timeseekbar, @NonNull TextView tvAddmv, @NonNull TextView tvAlbum,
      @NonNull TextView tvDelete, @NonNull TextView tvDuration, @NonNull TextView tvName,
      @NonNull TextView tvRename) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivCoverPlay = ivCoverPlay;
    this.ivPlay2 = ivPlay2;
    this.ivRotate2 = ivRotate2;
    this.ivV = ivV;
    this.rlBottomLayout = rlBottomLayout;
    this.rlCover = rlCover;
    this.rlDetails = rlDetails;
    this.rlPlay2 = rlPlay2;
    this.rlRoot = rlRoot;
    this.rlTopLayout = rlTopLayout;
    this.timeseekbar = timeseekbar;
    this.tvAddmv = tvAddmv;
    this.tvAlbum = tvAlbum;
    this.tvDelete = tvDelete;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvRename = tvRename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are dropped because there is no
   * container to build params from; use the three-argument form when the item goes into a list or
   * other ViewGroup.
   */
  @NonNull
  public static FragThemeMusicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragThemeMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards still lets parent supply
    // layout params. It also means bind receives the item's own root, not the parent that inflate
    // returns when it attaches.
    View root = inflater.inflate(R.layout.frag_theme_music_list_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragThemeMusicListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_cover;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null when nothing matches. The result is cast to the declared type, so a view
      // of another class under this id throws ClassCastException.
      RadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_play;
      ImageView ivCoverPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPlay == null) {
        break missingId;
      }

      id = R.id.iv_play2;
      ImageView ivPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay2 == null) {
        break missingId;
      }

      id = R.id.iv_rotate2;
      RotateImageView ivRotate2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate2 == null) {
        break missingId;
      }

      id = R.id.iv_v;
      ImageView ivV = ViewBindings.findChildViewById(rootView, id);
      if (ivV == null) {
        break missingId;
      }

      id = R.id.rl_bottom_layout;
      RelativeLayout rlBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomLayout == null) {
        break missingId;
      }

      id = R.id.rl_cover;
      RelativeLayout rlCover = ViewBindings.findChildViewById(rootView, id);
      if (rlCover == null) {
        break missingId;
      }

      id = R.id.rl_details;
      RelativeLayout rlDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlDetails == null) {
        break missingId;
      }

      id = R.id.rl_play2;
      RelativeLayout rlPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay2 == null) {
        break missingId;
      }

      // A root that is a ViewGroup but not a RelativeLayout throws ClassCastException here, after
      // every earlier lookup has passed.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_top_layout;
      RelativeLayout rlTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopLayout == null) {
        break missingId;
      }

      id = R.id.timeseekbar;
      MusicSeekBar timeseekbar = ViewBindings.findChildViewById(rootView, id);
      if (timeseekbar == null) {
        break missingId;
      }

      id = R.id.tv_addmv;
      TextView tvAddmv = ViewBindings.findChildViewById(rootView, id);
      if (tvAddmv == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rename;
      TextView tvRename = ViewBindings.findChildViewById(rootView, id);
      if (tvRename == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. Lookup order decides which id is reported when
      // several are absent: if both tv_name and tv_rename are missing, tv_name is reported.
      return new FragThemeMusicListItemBinding((RelativeLayout) rootView, ivCover, ivCoverPlay,
          ivPlay2, ivRotate2, ivV, rlBottomLayout, rlCover, rlDetails, rlPlay2, rlRoot,
          rlTopLayout, timeseekbar, tvAddmv, tvAlbum, tvDelete, tvDuration, tvName, tvRename);
    }
    // getResourceName gives the qualified name, e.g. "com.garmemex.app:id/tv_name", so the message
    // names the exact id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout missing one of these ids fails at bind time instead
    // of later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
