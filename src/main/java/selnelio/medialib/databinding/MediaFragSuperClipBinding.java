/*
 * Wraps the inflated super-clip screen from R.layout.media_frag_super_clip in an object that holds
 * each named child view as a typed final field, so callers reach them without repeated lookups.
 * Control runs inflate, then bind, then the private constructor. Inflate builds the view tree,
 * bind finds and casts each required child by id under the root, and the constructor stores them.
 * The action-bar child is kept as its own MediaCommonActionBarLayoutBinding rather than as a plain
 * view. A missing child ends bind with a NullPointerException naming that id, so a partly filled
 * object is never returned.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipSeekBar;

public final class MediaFragSuperClipBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached through getRoot, which narrows the ViewBinding
   * return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClipCapture;

  /**
   * A binding object, not a view, built from the view found under R.id.media_action_bar.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckImageView mediaCivMuteSwitch;

  @NonNull
  public final CheckImageView mediaCivScaleMode;

  /**
   * The selnelio.medialib.media.clip ClipSeekBar, a different class from the ClipSeekBar bound
   * under the same id in MediaFragTplClipBinding.
   */
  @NonNull
  public final ClipSeekBar mediaCsbClipSeekBar;

  @NonNull
  public final FrameLayout mediaFlSeekbar;

  @NonNull
  public final ImageView mediaIvClipPerform;

  @NonNull
  public final ImageView mediaIvPlayerState;

  @NonNull
  public final LinearLayout mediaLlClipSmoothPopHint;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

  @NonNull
  public final TextView mediaTvAuthor;

  @NonNull
  public final TextView mediaTvClipAdd;

  @NonNull
  public final TextView mediaTvClipDuration;

  @NonNull
  public final TextView mediaTvClipPopHint;

  @NonNull
  public final TextView mediaTvOffsetDelta;

  @NonNull
  public final TextView mediaTvOffsetHint;

  @NonNull
  public final RelativeLayout rlClipBottomBar;

  @NonNull
  public final RelativeLayout rlDurationPop;

  @NonNull
  public final RelativeLayout rlSeekbarContainer;

  /**
   * Only bind calls this, after every lookup has succeeded, so every field is non-null as
   * annotated; fields are set once here and never reassigned.
   */
  private MediaFragSuperClipBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClipCapture, @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckImageView mediaCivMuteSwitch, @NonNull CheckImageView mediaCivScaleMode,
      @NonNull ClipSeekBar mediaCsbClipSeekBar, @NonNull FrameLayout mediaFlSeekbar,
      @NonNull ImageView mediaIvClipPerform, @NonNull ImageView mediaIvPlayerState,
      @NonNull LinearLayout mediaLlClipSmoothPopHint,
      @NonNull SurfaceContainer mediaSurfaceRenderArea, @NonNull TextView mediaTvAuthor,
      @NonNull TextView mediaTvClipAdd, @NonNull TextView mediaTvClipDuration,
      @NonNull TextView mediaTvClipPopHint, @NonNull TextView mediaTvOffsetDelta,
      @NonNull TextView mediaTvOffsetHint, @NonNull RelativeLayout rlClipBottomBar,
      @NonNull RelativeLayout rlDurationPop, @NonNull RelativeLayout rlSeekbarContainer) {
    this.rootView = rootView;
    this.ivClipCapture = ivClipCapture;
    this.mediaActionBar = mediaActionBar;
    this.mediaCivMuteSwitch = mediaCivMuteSwitch;
    this.mediaCivScaleMode = mediaCivScaleMode;
    this.mediaCsbClipSeekBar = mediaCsbClipSeekBar;
    this.mediaFlSeekbar = mediaFlSeekbar;
    this.mediaIvClipPerform = mediaIvClipPerform;
    this.mediaIvPlayerState = mediaIvPlayerState;
    this.mediaLlClipSmoothPopHint = mediaLlClipSmoothPopHint;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
    this.mediaTvAuthor = mediaTvAuthor;
    this.mediaTvClipAdd = mediaTvClipAdd;
    this.mediaTvClipDuration = mediaTvClipDuration;
    this.mediaTvClipPopHint = mediaTvClipPopHint;
    this.mediaTvOffsetDelta = mediaTvOffsetDelta;
    this.mediaTvOffsetHint = mediaTvOffsetHint;
    this.rlClipBottomBar = rlClipBottomBar;
    this.rlDurationPop = rlDurationPop;
    this.rlSeekbarContainer = rlSeekbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and the caller must
   * attach it.
   */
  @NonNull
  public static MediaFragSuperClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragSuperClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies LayoutParams
    // for the root and attaching is left to addView below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.media_frag_super_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, not only one from inflate, but rootView itself
   * must be a RelativeLayout because of the cast in the final constructor call.
   */
  @NonNull
  public static MediaFragSuperClipBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the id that was not
    // found, which the code after the block depends on.
    missingId: {
      id = R.id.iv_clip_capture;
      ImageView ivClipCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivClipCapture == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Wrapped right away, before the remaining lookups; if a later child is missing, this nested
      // binding is discarded along with the rest.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_civ_mute_switch;
      CheckImageView mediaCivMuteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivMuteSwitch == null) {
        break missingId;
      }

      id = R.id.media_civ_scale_mode;
      CheckImageView mediaCivScaleMode = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivScaleMode == null) {
        break missingId;
      }

      id = R.id.media_csb_clip_seek_bar;
      // This is the selnelio.medialib.media.clip ClipSeekBar. The view declared under this id must
      // be that class, or the assignment fails with ClassCastException.
      ClipSeekBar mediaCsbClipSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaCsbClipSeekBar == null) {
        break missingId;
      }

      id = R.id.media_fl_seekbar;
      FrameLayout mediaFlSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlSeekbar == null) {
        break missingId;
      }

      id = R.id.media_iv_clip_perform;
      ImageView mediaIvClipPerform = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvClipPerform == null) {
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

      id = R.id.media_tv_clip_add;
      TextView mediaTvClipAdd = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvClipAdd == null) {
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

      id = R.id.rl_clip_bottom_bar;
      RelativeLayout rlClipBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rlClipBottomBar == null) {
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

      // Reached only when all nineteen children were found; the cast throws ClassCastException if
      // the root is another layout type.
      return new MediaFragSuperClipBinding((RelativeLayout) rootView, ivClipCapture,
          binding_mediaActionBar, mediaCivMuteSwitch, mediaCivScaleMode, mediaCsbClipSeekBar,
          mediaFlSeekbar, mediaIvClipPerform, mediaIvPlayerState, mediaLlClipSmoothPopHint,
          mediaSurfaceRenderArea, mediaTvAuthor, mediaTvClipAdd, mediaTvClipDuration,
          mediaTvClipPopHint, mediaTvOffsetDelta, mediaTvOffsetHint, rlClipBottomBar,
          rlDurationPop, rlSeekbarContainer);
    }
    // Turns the numeric id into its resource name of the form package:id/entry; for example, if
    // iv_clip_capture is found but media_action_bar is not, the message ends in
    // :id/media_action_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no catch clause; it signals that the inflated layout
    // does not match the views this binding expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
