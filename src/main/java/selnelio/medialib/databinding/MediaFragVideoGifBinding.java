/*
 * Gives typed access to the views of the media_frag_video_gif layout. Callers use the fields
 * instead of repeated id lookups. The two inflate methods build the view tree and pass its root to
 * bind, or a caller can call bind directly on a tree inflated elsewhere. bind finds fifteen
 * required children by id in a fixed order and wraps the included action bar in its own binding.
 * Only after that does it run the private constructor, so every public field of a returned
 * instance is non-null. If a child is missing, the search stops and a NullPointerException names
 * that id.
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

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipSeekBar;

public final class MediaFragVideoGifBinding implements ViewBinding {
  /**
   * Root of the tree. It is private and read only through getRoot, which returns it as a
   * RelativeLayout because bind casts the root it receives to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout llTips;

  /**
   * Holds the nested binding for the included action bar, not the raw View, so the action bar's
   * own children are reached through that binding's fields.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final ClipSeekBar mediaCsbClipSeekBar;

  @NonNull
  public final LinearLayout mediaFlSeekbar;

  @NonNull
  public final ImageView mediaIvPlayerState;

  @NonNull
  public final LinearLayout mediaLlClipSmoothPopHint;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

  @NonNull
  public final TextView mediaTvAuthor;

  @NonNull
  public final TextView mediaTvClipDuration;

  @NonNull
  public final TextView mediaTvClipPopHint;

  @NonNull
  public final TextView mediaTvOffsetDelta;

  @NonNull
  public final TextView mediaTvOffsetHint;

  @NonNull
  public final RelativeLayout rlControllerContainer;

  @NonNull
  public final RelativeLayout rlDurationPop;

  @NonNull
  public final RelativeLayout rlSeekbarContainer;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup has
   * returned a view.
   */
  private MediaFragVideoGifBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout llTips,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull ClipSeekBar mediaCsbClipSeekBar, @NonNull LinearLayout mediaFlSeekbar,
      @NonNull ImageView mediaIvPlayerState, @NonNull LinearLayout mediaLlClipSmoothPopHint,
      @NonNull SurfaceContainer mediaSurfaceRenderArea, @NonNull TextView mediaTvAuthor,
      @NonNull TextView mediaTvClipDuration, @NonNull TextView mediaTvClipPopHint,
      @NonNull TextView mediaTvOffsetDelta, @NonNull TextView mediaTvOffsetHint,
      @NonNull RelativeLayout rlControllerContainer, @NonNull RelativeLayout rlDurationPop,
      @NonNull RelativeLayout rlSeekbarContainer) {
    this.rootView = rootView;
    this.llTips = llTips;
    this.mediaActionBar = mediaActionBar;
    this.mediaCsbClipSeekBar = mediaCsbClipSeekBar;
    this.mediaFlSeekbar = mediaFlSeekbar;
    this.mediaIvPlayerState = mediaIvPlayerState;
    this.mediaLlClipSmoothPopHint = mediaLlClipSmoothPopHint;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
    this.mediaTvAuthor = mediaTvAuthor;
    this.mediaTvClipDuration = mediaTvClipDuration;
    this.mediaTvClipPopHint = mediaTvClipPopHint;
    this.mediaTvOffsetDelta = mediaTvOffsetDelta;
    this.mediaTvOffsetHint = mediaTvOffsetHint;
    this.rlControllerContainer = rlControllerContainer;
    this.rlDurationPop = rlDurationPop;
    this.rlSeekbarContainer = rlSeekbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent; use the three-argument form when
   * a container is known.
   */
  @NonNull
  public static MediaFragVideoGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragVideoGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here. The parent only supplies layout params for the root, and any
    // attaching is done below, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.media_frag_video_gif, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragVideoGifBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id holding
    // the first view not found. For example, if media_action_bar is absent, the search stops
    // there, the thirteen later ids are never looked up, and the message below names
    // media_action_bar.
    missingId: {
      id = R.id.ll_tips;
      RelativeLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      // Kept as a plain View because it is the root of an included layout that the next step wraps
      // in its own binding.
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The wrapped binding, not the View, is what the constructor stores.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_csb_clip_seek_bar;
      ClipSeekBar mediaCsbClipSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaCsbClipSeekBar == null) {
        break missingId;
      }

      id = R.id.media_fl_seekbar;
      LinearLayout mediaFlSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlSeekbar == null) {
        break missingId;
      }

      id = R.id.media_iv_player_state;
      ImageView mediaIvPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvPlayerState == null) {
        break missingId;
      }

      id = R.id.media_ll_clip_smooth_pop_hint;
      LinearLayout mediaLlClipSmoothPopHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlClipSmoothPopHint == null) {
        break missingId;
      }

      id = R.id.media_surface_render_area;
      SurfaceContainer mediaSurfaceRenderArea = ViewBindings.findChildViewById(rootView, id);
      if (mediaSurfaceRenderArea == null) {
        break missingId;
      }

      id = R.id.media_tv_author;
      TextView mediaTvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAuthor == null) {
        break missingId;
      }

      id = R.id.media_tv_clip_duration;
      TextView mediaTvClipDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvClipDuration == null) {
        break missingId;
      }

      id = R.id.media_tv_clip_pop_hint;
      TextView mediaTvClipPopHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvClipPopHint == null) {
        break missingId;
      }

      id = R.id.media_tv_offset_delta;
      TextView mediaTvOffsetDelta = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvOffsetDelta == null) {
        break missingId;
      }

      id = R.id.media_tv_offset_hint;
      TextView mediaTvOffsetHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvOffsetHint == null) {
        break missingId;
      }

      id = R.id.rl_controller_container;
      RelativeLayout rlControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlControllerContainer == null) {
        break missingId;
      }

      id = R.id.rl_duration_pop;
      RelativeLayout rlDurationPop = ViewBindings.findChildViewById(rootView, id);
      if (rlDurationPop == null) {
        break missingId;
      }

      id = R.id.rl_seekbar_container;
      RelativeLayout rlSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSeekbarContainer == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root given to bind
      // to be a RelativeLayout; any other type throws ClassCastException here.
      return new MediaFragVideoGifBinding((RelativeLayout) rootView, llTips, binding_mediaActionBar,
          mediaCsbClipSeekBar, mediaFlSeekbar, mediaIvPlayerState, mediaLlClipSmoothPopHint,
          mediaSurfaceRenderArea, mediaTvAuthor, mediaTvClipDuration, mediaTvClipPopHint,
          mediaTvOffsetDelta, mediaTvOffsetHint, rlControllerContainer, rlDurationPop,
          rlSeekbarContainer);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
