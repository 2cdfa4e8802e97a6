/*
 * Binds the views of the media_frag_clip layout to typed fields: an action bar binding, three
 * check image views, a seek bar, a player state image, a progress view, a surface container, three
 * text views and two linear layouts. inflate builds the tree from the layout and passes the root
 * to bind, which resolves every required child by id in a fixed order. When a child is missing,
 * bind throws with that id's resource name; otherwise it returns an object whose fields are all
 * non-null and never reassigned.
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

import com.prilanor.android.media.ui.modul.clip.video.ClipSeekBar;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.prilanor.android.ui.custom.progress.ProgressView;

import selnelio.medialib.R;

public final class MediaFragClipBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever root it receives to RelativeLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding of the action bar, built from the view found under media_action_bar rather than
   * stored as a plain View.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckImageView mediaCivMuteSwitch;

  @NonNull
  public final CheckImageView mediaCivRenderClip;

  @NonNull
  public final CheckImageView mediaCivRenderFill;

  @NonNull
  public final ClipSeekBar mediaCsbClipSeekBar;

  @NonNull
  public final ImageView mediaIvPlayerState;

  @NonNull
  public final LinearLayout mediaLlClipContainer;

  @NonNull
  public final ProgressView mediaMpvClipShootProgress;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

  @NonNull
  public final TextView mediaTvClipDuration;

  @NonNull
  public final TextView mediaTvClipLeft;

  @NonNull
  public final TextView mediaTvClipRight;

  /**
   * Declared and looked up as a LinearLayout, so the view under rl_seekbar_container must be a
   * LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlSeekbarContainer;

  private MediaFragClipBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckImageView mediaCivMuteSwitch, @NonNull CheckImageView mediaCivRenderClip,
      @NonNull CheckImageView mediaCivRenderFill, @NonNull ClipSeekBar mediaCsbClipSeekBar,
      @NonNull ImageView mediaIvPlayerState, @NonNull LinearLayout mediaLlClipContainer,
      @NonNull ProgressView mediaMpvClipShootProgress,
      @NonNull SurfaceContainer mediaSurfaceRenderArea, @NonNull TextView mediaTvClipDuration,
      @NonNull TextView mediaTvClipLeft, @NonNull TextView mediaTvClipRight,
      @NonNull LinearLayout rlSeekbarContainer) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaCivMuteSwitch = mediaCivMuteSwitch;
    this.mediaCivRenderClip = mediaCivRenderClip;
    this.mediaCivRenderFill = mediaCivRenderFill;
    this.mediaCsbClipSeekBar = mediaCsbClipSeekBar;
    this.mediaIvPlayerState = mediaIvPlayerState;
    this.mediaLlClipContainer = mediaLlClipContainer;
    this.mediaMpvClipShootProgress = mediaMpvClipShootProgress;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
    this.mediaTvClipDuration = mediaTvClipDuration;
    this.mediaTvClipLeft = mediaTvClipLeft;
    this.mediaTvClipRight = mediaTvClipRight;
    this.rlSeekbarContainer = rlSeekbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragClipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller must place getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout root, which bind requires; when parent
    // is given it only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.media_frag_clip, parent, false);
    if (attachToParent) {
      // Only runs for attachToParent true, which needs a non-null parent because addView is called
      // on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragClipBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Every lookup assigns id first, so breaking out of this block leaves id naming the view that
    // was not found; the order of the steps decides which id is reported when several are absent.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The raw action bar view is handed to MediaCommonActionBarLayoutBinding.bind and only the
      // returned binding is kept.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_civ_mute_switch;
      CheckImageView mediaCivMuteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivMuteSwitch == null) {
        break missingId;
      }

      id = R.id.media_civ_render_clip;
      CheckImageView mediaCivRenderClip = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivRenderClip == null) {
        break missingId;
      }

      id = R.id.media_civ_render_fill;
      CheckImageView mediaCivRenderFill = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivRenderFill == null) {
        break missingId;
      }

      id = R.id.media_csb_clip_seek_bar;
      // Custom view types are checked on assignment: a view of another class under this id throws
      // ClassCastException instead of taking the missing-view path.
      ClipSeekBar mediaCsbClipSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaCsbClipSeekBar == null) {
        break missingId;
      }

      id = R.id.media_iv_player_state;
      ImageView mediaIvPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvPlayerState == null) {
        break missingId;
      }

      id = R.id.media_ll_clip_container;
      LinearLayout mediaLlClipContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlClipContainer == null) {
        break missingId;
      }

      id = R.id.media_mpv_clip_shoot_progress;
      ProgressView mediaMpvClipShootProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaMpvClipShootProgress == null) {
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

      id = R.id.media_tv_clip_left;
      TextView mediaTvClipLeft = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvClipLeft == null) {
        break missingId;
      }

      id = R.id.media_tv_clip_right;
      TextView mediaTvClipRight = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvClipRight == null) {
        break missingId;
      }

      id = R.id.rl_seekbar_container;
      LinearLayout rlSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSeekbarContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded, so every constructor argument is
      // non-null.
      return new MediaFragClipBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaCivMuteSwitch, mediaCivRenderClip, mediaCivRenderFill, mediaCsbClipSeekBar,
          mediaIvPlayerState, mediaLlClipContainer, mediaMpvClipShootProgress,
          mediaSurfaceRenderArea, mediaTvClipDuration, mediaTvClipLeft, mediaTvClipRight,
          rlSeekbarContainer);
    }
    // Only a break reaches here; for example, if media_tv_clip_left is absent, the ten lookups
    // before it pass and the message names that id through getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown, not returned, so no partly bound object ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
