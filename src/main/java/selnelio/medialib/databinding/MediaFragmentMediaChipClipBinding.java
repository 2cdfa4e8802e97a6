/*
 * Inflates or wraps the media_fragment_media_chip_clip layout and exposes its views as typed final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind. bind
 * resolves ten child views by id, wraps the action-bar child in its own
 * MediaCommonActionBarLayoutBinding, and passes everything to the private constructor. A binding
 * exists only when every required view was found: the first missing id stops the lookup and
 * surfaces as a NullPointerException naming that id. Instances hold no state beyond these
 * references, which never change after construction.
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

public final class MediaFragmentMediaChipClipBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout; callers get it through getRoot, and bind casts the
   * passed view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a view but a nested binding built from the child found under R.id.media_action_bar, so the
   * views inside the action bar are reached through this object.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final ClipSeekBar mediaCsbClipSeekBar;

  @NonNull
  public final ImageView mediaIvPlayerState;

  @NonNull
  public final LinearLayout mediaLlClipSmoothPopHint;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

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

  /**
   * Private, so the only way to build an instance is bind, which has already checked each argument
   * for null; the constructor itself stores the references without any validation.
   */
  private MediaFragmentMediaChipClipBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull ClipSeekBar mediaCsbClipSeekBar, @NonNull ImageView mediaIvPlayerState,
      @NonNull LinearLayout mediaLlClipSmoothPopHint,
      @NonNull SurfaceContainer mediaSurfaceRenderArea, @NonNull TextView mediaTvClipDuration,
      @NonNull TextView mediaTvClipPopHint, @NonNull TextView mediaTvOffsetDelta,
      @NonNull TextView mediaTvOffsetHint, @NonNull RelativeLayout rlControllerContainer,
      @NonNull RelativeLayout rlDurationPop) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaCsbClipSeekBar = mediaCsbClipSeekBar;
    this.mediaIvPlayerState = mediaIvPlayerState;
    this.mediaLlClipSmoothPopHint = mediaLlClipSmoothPopHint;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
    this.mediaTvClipDuration = mediaTvClipDuration;
    this.mediaTvClipPopHint = mediaTvClipPopHint;
    this.mediaTvOffsetDelta = mediaTvOffsetDelta;
    this.mediaTvOffsetHint = mediaTvOffsetHint;
    this.rlControllerContainer = rlControllerContainer;
    this.rlDurationPop = rlDurationPop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root comes back detached, and with no parent the
   * inflater has no container to build LayoutParams from.
   */
  @NonNull
  public static MediaFragmentMediaChipClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentMediaChipClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies
    // LayoutParams and inflate returns the layout's own root rather than the parent; the addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.media_fragment_media_chip_clip, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException; the Nullable annotation holds only for the detached case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentMediaChipClipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found; e.g. with media_iv_player_state absent, the block exits there, the eight later ids
      // are never looked up, and the message names media_iv_player_state.
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_csb_clip_seek_bar;
      ClipSeekBar mediaCsbClipSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaCsbClipSeekBar == null) {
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

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when every id
      // was found.
      return new MediaFragmentMediaChipClipBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaCsbClipSeekBar, mediaIvPlayerState, mediaLlClipSmoothPopHint, mediaSurfaceRenderArea,
          mediaTvClipDuration, mediaTvClipPopHint, mediaTvOffsetDelta, mediaTvOffsetHint,
          rlControllerContainer, rlDurationPop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
