/*
 * Binds the template clip screen from R.layout.media_frag_tpl_clip to eight typed child fields
 * plus the root, following the same path of inflate, then bind, then the private constructor. bind
 * finds each child by id in a fixed order, wraps the action bar in its own
 * MediaCommonActionBarLayoutBinding, and throws a NullPointerException naming the first id it
 * cannot find. Only a fully populated object is ever returned.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.clip.tpl.v1.ClipSeekBar;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;

import selnelio.medialib.R;

public final class MediaFragTplClipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckImageView mediaCivMuteSwitch;

  /**
   * Bound as a TextView; a view of another class under media_csb_clip_desc makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final TextView mediaCsbClipDesc;

  /**
   * The com.prilanor tpl.v1 ClipSeekBar, not the selnelio.medialib class used by
   * MediaFragSuperClipBinding, although both are bound under media_csb_clip_seek_bar.
   */
  @NonNull
  public final ClipSeekBar mediaCsbClipSeekBar;

  /**
   * A CheckImageView here, while the super-clip layout binds its player-state view as a plain
   * ImageView.
   */
  @NonNull
  public final CheckImageView mediaIvClipPlayerState;

  @NonNull
  public final LinearLayout mediaLlClipContainer;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

  @NonNull
  public final TextView mediaTvClipDuration;

  private MediaFragTplClipBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckImageView mediaCivMuteSwitch, @NonNull TextView mediaCsbClipDesc,
      @NonNull ClipSeekBar mediaCsbClipSeekBar, @NonNull CheckImageView mediaIvClipPlayerState,
      @NonNull LinearLayout mediaLlClipContainer, @NonNull SurfaceContainer mediaSurfaceRenderArea,
      @NonNull TextView mediaTvClipDuration) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaCivMuteSwitch = mediaCivMuteSwitch;
    this.mediaCsbClipDesc = mediaCsbClipDesc;
    this.mediaCsbClipSeekBar = mediaCsbClipSeekBar;
    this.mediaIvClipPlayerState = mediaIvClipPlayerState;
    this.mediaLlClipContainer = mediaLlClipContainer;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
    this.mediaTvClipDuration = mediaTvClipDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragTplClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragTplClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only lends LayoutParams; addView then needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.media_frag_tpl_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragTplClipBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Because id is set before each lookup, a break leaves it on the failing id for the code after
    // the block.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The nested binding is built before the later lookups and dropped if one of them fails.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_civ_mute_switch;
      CheckImageView mediaCivMuteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivMuteSwitch == null) {
        break missingId;
      }

      id = R.id.media_csb_clip_desc;
      TextView mediaCsbClipDesc = ViewBindings.findChildViewById(rootView, id);
      if (mediaCsbClipDesc == null) {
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

      // Reached only when all eight children were found; the root cast throws if the layout root
      // is not a RelativeLayout.
      return new MediaFragTplClipBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaCivMuteSwitch, mediaCsbClipDesc, mediaCsbClipSeekBar, mediaIvClipPlayerState,
          mediaLlClipContainer, mediaSurfaceRenderArea, mediaTvClipDuration);
    }
    // For example, if media_ll_clip_container is missing, id holds that id here and the message
    // ends in :id/media_ll_clip_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
