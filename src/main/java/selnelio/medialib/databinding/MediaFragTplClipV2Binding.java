/*
 * Binds the views of the media_frag_tpl_clip_v2 layout to typed final fields so callers need no
 * repeated lookups. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up thirteen children by resource ID in a fixed order, wraps the action bar child in its
 * own nested binding, and hands everything to the private constructor. If any lookup comes back
 * empty, bind throws instead of returning, so every instance it returns has all of its fields set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.clip.tpl.v2.ClipSeekBar;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;

import selnelio.medialib.R;

public final class MediaFragTplClipV2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a RelativeLayout
   * rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomLine;

  @NonNull
  public final ConstraintLayout clClipPreview;

  /**
   * Holds a nested binding object rather than a View; the action bar's own child views are reached
   * through that object's fields.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckImageView mediaCivMuteSwitch;

  @NonNull
  public final ClipSeekBar mediaCsbClipSeekBar;

  @NonNull
  public final CheckImageView mediaIvClipPlayerState;

  @NonNull
  public final LinearLayout mediaLlClipContainer;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

  @NonNull
  public final TextView mediaTvClipDuration;

  @NonNull
  public final TextView mediaTvClipSeekBarDesc;

  @NonNull
  public final ImageView topLine;

  @NonNull
  public final ImageView unpickLeft;

  @NonNull
  public final ImageView unpickRight;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup has returned a non-null view.
   */
  private MediaFragTplClipV2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomLine, @NonNull ConstraintLayout clClipPreview,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckImageView mediaCivMuteSwitch, @NonNull ClipSeekBar mediaCsbClipSeekBar,
      @NonNull CheckImageView mediaIvClipPlayerState, @NonNull LinearLayout mediaLlClipContainer,
      @NonNull SurfaceContainer mediaSurfaceRenderArea, @NonNull TextView mediaTvClipDuration,
      @NonNull TextView mediaTvClipSeekBarDesc, @NonNull ImageView topLine,
      @NonNull ImageView unpickLeft, @NonNull ImageView unpickRight) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.clClipPreview = clClipPreview;
    this.mediaActionBar = mediaActionBar;
    this.mediaCivMuteSwitch = mediaCivMuteSwitch;
    this.mediaCsbClipSeekBar = mediaCsbClipSeekBar;
    this.mediaIvClipPlayerState = mediaIvClipPlayerState;
    this.mediaLlClipContainer = mediaLlClipContainer;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
    this.mediaTvClipDuration = mediaTvClipDuration;
    this.mediaTvClipSeekBarDesc = mediaTvClipSeekBarDesc;
    this.topLine = topLine;
    this.unpickLeft = unpickLeft;
    this.unpickRight = unpickRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragTplClipV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from any container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragTplClipV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params can be resolved against it, but attaching
    // is always left to the explicit addView below. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.media_frag_tpl_clip_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragTplClipV2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so a break out of the labelled block leaves it
      // holding the ID that failed, which the code after the block turns into a name.
      id = R.id.bottom_line;
      ImageView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.cl_clip_preview;
      ConstraintLayout clClipPreview = ViewBindings.findChildViewById(rootView, id);
      if (clClipPreview == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a view that exists.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_civ_mute_switch;
      CheckImageView mediaCivMuteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivMuteSwitch == null) {
        break missingId;
      }

      id = R.id.media_csb_clip_seek_bar;
      ClipSeekBar mediaCsbClipSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaCsbClipSeekBar == null) {
        break missingId;
      }

      id = R.id.media_iv_clip_player_state;
      CheckImageView mediaIvClipPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvClipPlayerState == null) {
        break missingId;
      }

      id = R.id.media_ll_clip_container;
      LinearLayout mediaLlClipContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlClipContainer == null) {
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

      id = R.id.media_tv_clip_seek_bar_desc;
      TextView mediaTvClipSeekBarDesc = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvClipSeekBarDesc == null) {
        break missingId;
      }

      id = R.id.top_line;
      ImageView topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.unpick_left;
      ImageView unpickLeft = ViewBindings.findChildViewById(rootView, id);
      if (unpickLeft == null) {
        break missingId;
      }

      id = R.id.unpick_right;
      ImageView unpickRight = ViewBindings.findChildViewById(rootView, id);
      if (unpickRight == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new MediaFragTplClipV2Binding((RelativeLayout) rootView, bottomLine, clClipPreview,
          binding_mediaActionBar, mediaCivMuteSwitch, mediaCsbClipSeekBar, mediaIvClipPlayerState,
          mediaLlClipContainer, mediaSurfaceRenderArea, mediaTvClipDuration,
          mediaTvClipSeekBarDesc, topLine, unpickLeft, unpickRight);
    }
    // Only the first gap is reported. If top_line and unpick_left were both absent, the message
    // would name top_line, because it is looked up first. getResourceName returns the full
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
