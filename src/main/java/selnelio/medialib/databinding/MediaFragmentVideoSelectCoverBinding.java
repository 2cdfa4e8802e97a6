/*
 * Inflates media_fragment_video_select_cover and exposes its ten looked-up views as non-null final
 * fields. The two inflate overloads differ only in how they handle the parent, and both hand the
 * inflated root to bind. bind searches for each id in turn, stops at the first missing one and
 * throws with its resource name; otherwise it passes every view to the private constructor.
 * getRoot returns the root RelativeLayout that bind received.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.cover.ThumbSeekBar;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.container.RCRelativeLayout;

import selnelio.medialib.R;

public final class MediaFragmentVideoSelectCoverBinding implements ViewBinding {
  /**
   * Same object bind received, so getRoot is the view to add to or remove from a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ThumbSeekBar mediaCsbThumbSeekBar;

  @NonNull
  public final ImageView mediaIvCoverClose;

  @NonNull
  public final ImageView mediaIvCoverConfirm;

  @NonNull
  public final ImageView mediaIvPlayerState;

  @NonNull
  public final ImageView mediaIvThumbPickDisplay;

  @NonNull
  public final LinearLayout mediaLlMajorMatterContainer;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

  @NonNull
  public final RCRelativeLayout rlBottom;

  @NonNull
  public final TextView tvTitle;

  private MediaFragmentVideoSelectCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAlbum, @NonNull ThumbSeekBar mediaCsbThumbSeekBar,
      @NonNull ImageView mediaIvCoverClose, @NonNull ImageView mediaIvCoverConfirm,
      @NonNull ImageView mediaIvPlayerState, @NonNull ImageView mediaIvThumbPickDisplay,
      @NonNull LinearLayout mediaLlMajorMatterContainer,
      @NonNull SurfaceContainer mediaSurfaceRenderArea, @NonNull RCRelativeLayout rlBottom,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAlbum = ivAlbum;
    this.mediaCsbThumbSeekBar = mediaCsbThumbSeekBar;
    this.mediaIvCoverClose = mediaIvCoverClose;
    this.mediaIvCoverConfirm = mediaIvCoverConfirm;
    this.mediaIvPlayerState = mediaIvPlayerState;
    this.mediaIvThumbPickDisplay = mediaIvThumbPickDisplay;
    this.mediaLlMajorMatterContainer = mediaLlMajorMatterContainer;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
    this.rlBottom = rlBottom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root without any lookup, so repeated calls give the same RelativeLayout.
    return rootView;
  }

  @NonNull
  public static MediaFragmentVideoSelectCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentVideoSelectCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's root, not the
    // parent, before bind searches under it.
    View root = inflater.inflate(R.layout.media_fragment_video_select_cover, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here, so callers that attach
      // must pass the container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentVideoSelectCoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run from iv_album to tv_title; with only mediaIvCoverConfirm and rlBottom missing,
    // id holds media_iv_cover_confirm at the break and rl_bottom is never checked.
    missingId: {
      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.media_csb_thumb_seek_bar;
      ThumbSeekBar mediaCsbThumbSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaCsbThumbSeekBar == null) {
        break missingId;
      }

      id = R.id.media_iv_cover_close;
      ImageView mediaIvCoverClose = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvCoverClose == null) {
        break missingId;
      }

      id = R.id.media_iv_cover_confirm;
      ImageView mediaIvCoverConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvCoverConfirm == null) {
        break missingId;
      }

      id = R.id.media_iv_player_state;
      ImageView mediaIvPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvPlayerState == null) {
        break missingId;
      }

      id = R.id.media_iv_thumb_pick_display;
      ImageView mediaIvThumbPickDisplay = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvThumbPickDisplay == null) {
        break missingId;
      }

      id = R.id.media_ll_major_matter_container;
      LinearLayout mediaLlMajorMatterContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlMajorMatterContainer == null) {
        break missingId;
      }

      id = R.id.media_surface_render_area;
      SurfaceContainer mediaSurfaceRenderArea = ViewBindings.findChildViewById(rootView, id);
      if (mediaSurfaceRenderArea == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RCRelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is this layout's RelativeLayout root; another
      // root type fails with ClassCastException even if all ten children were found.
      return new MediaFragmentVideoSelectCoverBinding((RelativeLayout) rootView, ivAlbum,
          mediaCsbThumbSeekBar, mediaIvCoverClose, mediaIvCoverConfirm, mediaIvPlayerState,
          mediaIvThumbPickDisplay, mediaLlMajorMatterContainer, mediaSurfaceRenderArea, rlBottom,
          tvTitle);
    }
    // Only reached via break; the message carries the full resource name of the first missing id,
    // such as one ending in id/media_surface_render_area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
