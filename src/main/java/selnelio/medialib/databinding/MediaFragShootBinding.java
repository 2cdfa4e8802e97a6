/*
 * Binds the media_frag_shoot layout, the largest here, to eleven typed child fields plus the root.
 * The action bar is an include wrapped in its own nested binding. The rest are held directly:
 * slice import and delete controls, two containers, a list, a bottom action row, a progress bar, a
 * timer text, a record button and a render area. inflate creates the tree and delegates to bind,
 * which checks the eleven ids in a fixed order. It either builds the immutable binding or throws
 * naming the first missing id, so callers can read any field without null checks.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.shoot.widget.DualCheckView;
import com.prilanor.android.media.ui.modul.shoot.widget.RecorderProgressBar;
import com.prilanor.android.media.ui.modul.shoot.widget.ShotRoundButton;
import com.prilanor.android.media.ui.modul.shoot.widget.ThreeColumnLayout;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckTextView;

import selnelio.medialib.R;

public final class MediaFragShootBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout only after every lookup has passed; getRoot
   * returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding whose own fields expose the action bar's children; it is created before any
   * other child is checked.
   */
  @NonNull
  public final MediaActionBarShootBinding mediaActionBar;

  @NonNull
  public final CheckTextView mediaCtvSliceImport;

  @NonNull
  public final DualCheckView mediaDcvSliceDelete;

  @NonNull
  public final FrameLayout mediaFlShootFsContainer;

  /**
   * Declared as LinearLayout, so the view with this id in the layout must be a LinearLayout or
   * bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final LinearLayout mediaFlShootNormalContainer;

  @NonNull
  public final RecyclerView mediaRvShow;

  @NonNull
  public final ThreeColumnLayout mediaShootFlBottomActions;

  @NonNull
  public final RecorderProgressBar mediaShootProgressBar;

  @NonNull
  public final TextView mediaShootTvTimer;

  @NonNull
  public final ShotRoundButton mediaSrbRecordSwitch;

  @NonNull
  public final SurfaceContainer mediaSurfaceRenderArea;

  private MediaFragShootBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaActionBarShootBinding mediaActionBar,
      @NonNull CheckTextView mediaCtvSliceImport, @NonNull DualCheckView mediaDcvSliceDelete,
      @NonNull FrameLayout mediaFlShootFsContainer,
      @NonNull LinearLayout mediaFlShootNormalContainer, @NonNull RecyclerView mediaRvShow,
      @NonNull ThreeColumnLayout mediaShootFlBottomActions,
      @NonNull RecorderProgressBar mediaShootProgressBar, @NonNull TextView mediaShootTvTimer,
      @NonNull ShotRoundButton mediaSrbRecordSwitch,
      @NonNull SurfaceContainer mediaSurfaceRenderArea) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaCtvSliceImport = mediaCtvSliceImport;
    this.mediaDcvSliceDelete = mediaDcvSliceDelete;
    this.mediaFlShootFsContainer = mediaFlShootFsContainer;
    this.mediaFlShootNormalContainer = mediaFlShootNormalContainer;
    this.mediaRvShow = mediaRvShow;
    this.mediaShootFlBottomActions = mediaShootFlBottomActions;
    this.mediaShootProgressBar = mediaShootProgressBar;
    this.mediaShootTvTimer = mediaShootTvTimer;
    this.mediaSrbRecordSwitch = mediaSrbRecordSwitch;
    this.mediaSurfaceRenderArea = mediaSurfaceRenderArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragShootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's root comes back for bind; parent only helps
    // with layout params and must be non-null for the addView below.
    View root = inflater.inflate(R.layout.media_frag_shoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragShootBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // Eleven lookups run top to bottom and each stops the block on null, so at most one missing id
    // is ever reported even when several are absent.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // An exception from this nested bind stops binding before any of the ten later ids are
      // checked.
      MediaActionBarShootBinding binding_mediaActionBar = MediaActionBarShootBinding.bind(mediaActionBar);

      id = R.id.media_ctv_slice_import;
      CheckTextView mediaCtvSliceImport = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvSliceImport == null) {
        break missingId;
      }

      id = R.id.media_dcv_slice_delete;
      DualCheckView mediaDcvSliceDelete = ViewBindings.findChildViewById(rootView, id);
      if (mediaDcvSliceDelete == null) {
        break missingId;
      }

      id = R.id.media_fl_shoot_fs_container;
      FrameLayout mediaFlShootFsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlShootFsContainer == null) {
        break missingId;
      }

      id = R.id.media_fl_shoot_normal_container;
      LinearLayout mediaFlShootNormalContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlShootNormalContainer == null) {
        break missingId;
      }

      id = R.id.media_rv_show;
      RecyclerView mediaRvShow = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvShow == null) {
        break missingId;
      }

      id = R.id.media_shoot_fl_bottom_actions;
      // The typed assignment throws ClassCastException if the view under this id is not a
      // ThreeColumnLayout, which differs from the missing-view path.
      ThreeColumnLayout mediaShootFlBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (mediaShootFlBottomActions == null) {
        break missingId;
      }

      id = R.id.media_shoot_progress_bar;
      RecorderProgressBar mediaShootProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaShootProgressBar == null) {
        break missingId;
      }

      id = R.id.media_shoot_tv_timer;
      TextView mediaShootTvTimer = ViewBindings.findChildViewById(rootView, id);
      if (mediaShootTvTimer == null) {
        break missingId;
      }

      id = R.id.media_srb_record_switch;
      ShotRoundButton mediaSrbRecordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaSrbRecordSwitch == null) {
        break missingId;
      }

      id = R.id.media_surface_render_area;
      SurfaceContainer mediaSurfaceRenderArea = ViewBindings.findChildViewById(rootView, id);
      if (mediaSurfaceRenderArea == null) {
        break missingId;
      }

      // Runs only after all eleven lookups return non-null, so no field of the new instance is
      // null.
      return new MediaFragShootBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaCtvSliceImport, mediaDcvSliceDelete, mediaFlShootFsContainer,
          mediaFlShootNormalContainer, mediaRvShow, mediaShootFlBottomActions, mediaShootProgressBar,
          mediaShootTvTimer, mediaSrbRecordSwitch, mediaSurfaceRenderArea);
    }
    // Example: if the first nine ids resolve but media_srb_record_switch is absent, id is
    // R.id.media_srb_record_switch, the message ends in "<package>:id/media_srb_record_switch",
    // and media_surface_render_area is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
