/*
 * Binds the media_frag_mv_manager layout: a RelativeLayout root with one included action bar and
 * thirteen plain child views, all held as final fields. The inflate overloads inflate the layout
 * and pass the root to bind, which is also the entry point for an already inflated view. bind
 * checks every id in declaration order and stops at the first one that is absent. Because the
 * constructor is private and is reached only after all checks pass, no field of a returned
 * instance is ever null.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.TimerSeekBar;
import com.prilanor.android.ui.custom.checked.CheckTextView;

import selnelio.medialib.R;

public final class MediaFragMvManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the view with id media_action_bar, not the view itself. Its
   * children are reached through MediaCommonActionBarLayoutBinding.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckTextView mediaCtvMvClipAdjust;

  @NonNull
  public final CheckTextView mediaCtvMvSpeedAdjust;

  @NonNull
  public final LinearLayout mediaLlMvMgmtBottomContainer;

  /**
   * The two radio buttons and the radio group are looked up independently. bind does not check
   * that the buttons sit inside the group, only that each id exists somewhere under the root.
   */
  @NonNull
  public final RadioButton mediaRbMvCenterCrop;

  @NonNull
  public final RadioButton mediaRbMvFitCenter;

  @NonNull
  public final RadioGroup mediaRgMvClipMode;

  @NonNull
  public final RelativeLayout mediaRlMvAdjustDurationContainer;

  @NonNull
  public final RecyclerView mediaRvMvPhotos;

  @NonNull
  public final TimerSeekBar mediaTsbMvDurationSeekBar;

  @NonNull
  public final TextView mediaTvMvAddPhoto;

  @NonNull
  public final TextView mediaTvMvHintFaster;

  @NonNull
  public final TextView mediaTvMvHintSlower;

  /**
   * Required like every other field here. If the layout drops ndk_text_top, bind throws even
   * though every other view is present.
   */
  @NonNull
  public final TextView ndkTextTop;

  /**
   * Takes the already checked views in the same order as the fields; only bind calls it.
   */
  private MediaFragMvManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckTextView mediaCtvMvClipAdjust, @NonNull CheckTextView mediaCtvMvSpeedAdjust,
      @NonNull LinearLayout mediaLlMvMgmtBottomContainer, @NonNull RadioButton mediaRbMvCenterCrop,
      @NonNull RadioButton mediaRbMvFitCenter, @NonNull RadioGroup mediaRgMvClipMode,
      @NonNull RelativeLayout mediaRlMvAdjustDurationContainer,
      @NonNull RecyclerView mediaRvMvPhotos, @NonNull TimerSeekBar mediaTsbMvDurationSeekBar,
      @NonNull TextView mediaTvMvAddPhoto, @NonNull TextView mediaTvMvHintFaster,
      @NonNull TextView mediaTvMvHintSlower, @NonNull TextView ndkTextTop) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaCtvMvClipAdjust = mediaCtvMvClipAdjust;
    this.mediaCtvMvSpeedAdjust = mediaCtvMvSpeedAdjust;
    this.mediaLlMvMgmtBottomContainer = mediaLlMvMgmtBottomContainer;
    this.mediaRbMvCenterCrop = mediaRbMvCenterCrop;
    this.mediaRbMvFitCenter = mediaRbMvFitCenter;
    this.mediaRgMvClipMode = mediaRgMvClipMode;
    this.mediaRlMvAdjustDurationContainer = mediaRlMvAdjustDurationContainer;
    this.mediaRvMvPhotos = mediaRvMvPhotos;
    this.mediaTsbMvDurationSeekBar = mediaTsbMvDurationSeekBar;
    this.mediaTvMvAddPhoto = mediaTvMvAddPhoto;
    this.mediaTvMvHintFaster = mediaTvMvHintFaster;
    this.mediaTvMvHintSlower = mediaTvMvHintSlower;
    this.ndkTextTop = ndkTextTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragMvManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the returned root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragMvManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed at false makes inflate return the layout root itself,
    // not the parent, which bind needs. The parent still supplies layout params, and the add is
    // done below.
    View root = inflater.inflate(R.layout.media_frag_mv_manager, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragMvManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block acts as a single exit for all failures. Every break skips the constructor
    // call and lands on the exception below, with id still set to the view just searched for.
    missingId: {
      id = R.id.media_action_bar;
      // findChildViewById searches the views under rootView and does not match rootView itself. If
      // rootView is not a ViewGroup, every lookup returns null and the first id fails.
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Runs before the other lookups, so problems inside the included action bar surface from the
      // nested bind before any of the thirteen ids below are checked.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_ctv_mv_clip_adjust;
      CheckTextView mediaCtvMvClipAdjust = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvMvClipAdjust == null) {
        break missingId;
      }

      id = R.id.media_ctv_mv_speed_adjust;
      CheckTextView mediaCtvMvSpeedAdjust = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvMvSpeedAdjust == null) {
        break missingId;
      }

      id = R.id.media_ll_mv_mgmt_bottom_container;
      LinearLayout mediaLlMvMgmtBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlMvMgmtBottomContainer == null) {
        break missingId;
      }

      id = R.id.media_rb_mv_center_crop;
      RadioButton mediaRbMvCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (mediaRbMvCenterCrop == null) {
        break missingId;
      }

      id = R.id.media_rb_mv_fit_center;
      RadioButton mediaRbMvFitCenter = ViewBindings.findChildViewById(rootView, id);
      if (mediaRbMvFitCenter == null) {
        break missingId;
      }

      id = R.id.media_rg_mv_clip_mode;
      RadioGroup mediaRgMvClipMode = ViewBindings.findChildViewById(rootView, id);
      if (mediaRgMvClipMode == null) {
        break missingId;
      }

      id = R.id.media_rl_mv_adjust_duration_container;
      RelativeLayout mediaRlMvAdjustDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlMvAdjustDurationContainer == null) {
        break missingId;
      }

      // Order matters for the error text. For example, if both media_rv_mv_photos and ndk_text_top
      // are missing, the exception names media_rv_mv_photos because its check comes first.
      id = R.id.media_rv_mv_photos;
      RecyclerView mediaRvMvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvMvPhotos == null) {
        break missingId;
      }

      id = R.id.media_tsb_mv_duration_seek_bar;
      TimerSeekBar mediaTsbMvDurationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaTsbMvDurationSeekBar == null) {
        break missingId;
      }

      id = R.id.media_tv_mv_add_photo;
      TextView mediaTvMvAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvMvAddPhoto == null) {
        break missingId;
      }

      id = R.id.media_tv_mv_hint_faster;
      TextView mediaTvMvHintFaster = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvMvHintFaster == null) {
        break missingId;
      }

      id = R.id.media_tv_mv_hint_slower;
      TextView mediaTvMvHintSlower = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvMvHintSlower == null) {
        break missingId;
      }

      id = R.id.ndk_text_top;
      TextView ndkTextTop = ViewBindings.findChildViewById(rootView, id);
      if (ndkTextTop == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new MediaFragMvManagerBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaCtvMvClipAdjust, mediaCtvMvSpeedAdjust, mediaLlMvMgmtBottomContainer,
          mediaRbMvCenterCrop, mediaRbMvFitCenter, mediaRgMvClipMode,
          mediaRlMvAdjustDurationContainer, mediaRvMvPhotos, mediaTsbMvDurationSeekBar,
          mediaTvMvAddPhoto, mediaTvMvHintFaster, mediaTvMvHintSlower, ndkTextTop);
    }
    // Converts the failing int id into its "package:id/name" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resource
    // name, so callers catching by type see it as an NPE.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
