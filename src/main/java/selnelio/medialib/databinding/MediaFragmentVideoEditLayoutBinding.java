/*
 * Inflates the media_fragment_video_edit_layout resource and exposes its views as typed final
 * fields, one per view id the code looks up. Both inflate overloads end in bind, which checks
 * every required id under the given root in a fixed order. It either builds the object or throws,
 * naming the first id it could not find. The included action bar is wrapped in its own
 * MediaCommonActionBarLayoutBinding rather than kept as a plain View. Instances can only come from
 * bind, so a caller holding one can rely on every field being non-null.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.edit.video.widget.panel.StickerEditPanel;
import com.prilanor.android.media.ui.modul.edit.video.widget.seek.LineSeekBar;
import com.prilanor.android.ui.RoundImageView;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.bar.NavigationBottomBar;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.prilanor.android.ui.custom.container.RCRelativeLayout;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;

import selnelio.medialib.R;

public final class MediaFragmentVideoEditLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; it is kept private and returned by getRoot,
   * so callers attach or remove the whole layout through that method.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LineSeekBar lineSeekbar;

  /**
   * Holds the binding of the included action bar, built from the view found under
   * media_action_bar, so its children are reached through that binding's fields rather than
   * through a View here.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckedTextView mediaCtvItemTab;

  @NonNull
  public final CheckImageView mediaEffectCivPlayState;

  @NonNull
  public final CheckImageView mediaEffectCtvLrcSwitch;

  @NonNull
  public final RoundImageView mediaItemIvThumbnail;

  @NonNull
  public final LinearLayout mediaLlMajorMatterContainer;

  @NonNull
  public final LinearLayout mediaLlMajorSbContainer;

  @NonNull
  public final SurfaceContainer mediaScSurfaceContainer;

  @NonNull
  public final StickerEditPanel mediaStickerEditPanel;

  @NonNull
  public final MediaTypePanel mediaTypePanel;

  @NonNull
  public final NavigationBottomBar navigationBar;

  @NonNull
  public final RCRelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlMusicSettingUp;

  @NonNull
  public final RecyclerView rvVideoEditMusic;

  @NonNull
  public final RecyclerViewWrapper rvVideoEditStickerList;

  @NonNull
  public final RecyclerViewWrapper rvVideoEditStickerType;

  @NonNull
  public final TextView tvDurationInfo;

  /**
   * Private so that only bind can create instances, and bind calls it only after all eighteen
   * lookups returned a view; the parameters are stored as given, with no further checks.
   */
  private MediaFragmentVideoEditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LineSeekBar lineSeekbar, @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckedTextView mediaCtvItemTab, @NonNull CheckImageView mediaEffectCivPlayState,
      @NonNull CheckImageView mediaEffectCtvLrcSwitch, @NonNull RoundImageView mediaItemIvThumbnail,
      @NonNull LinearLayout mediaLlMajorMatterContainer,
      @NonNull LinearLayout mediaLlMajorSbContainer,
      @NonNull SurfaceContainer mediaScSurfaceContainer,
      @NonNull StickerEditPanel mediaStickerEditPanel, @NonNull MediaTypePanel mediaTypePanel,
      @NonNull NavigationBottomBar navigationBar, @NonNull RCRelativeLayout rlBottom,
      @NonNull RelativeLayout rlMusicSettingUp, @NonNull RecyclerView rvVideoEditMusic,
      @NonNull RecyclerViewWrapper rvVideoEditStickerList,
      @NonNull RecyclerViewWrapper rvVideoEditStickerType, @NonNull TextView tvDurationInfo) {
    this.rootView = rootView;
    this.lineSeekbar = lineSeekbar;
    this.mediaActionBar = mediaActionBar;
    this.mediaCtvItemTab = mediaCtvItemTab;
    this.mediaEffectCivPlayState = mediaEffectCivPlayState;
    this.mediaEffectCtvLrcSwitch = mediaEffectCtvLrcSwitch;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaLlMajorMatterContainer = mediaLlMajorMatterContainer;
    this.mediaLlMajorSbContainer = mediaLlMajorSbContainer;
    this.mediaScSurfaceContainer = mediaScSurfaceContainer;
    this.mediaStickerEditPanel = mediaStickerEditPanel;
    this.mediaTypePanel = mediaTypePanel;
    this.navigationBar = navigationBar;
    this.rlBottom = rlBottom;
    this.rlMusicSettingUp = rlMusicSettingUp;
    this.rvVideoEditMusic = rvVideoEditMusic;
    this.rvVideoEditStickerList = rvVideoEditStickerList;
    this.rvVideoEditStickerType = rvVideoEditStickerType;
    this.tvDurationInfo = tvDurationInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentVideoEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater creates no parent-derived layout params for the root,
    // and whoever later adds getRoot to a container decides its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentVideoEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent, which is what bind needs; a given parent is still used to build matching layout
    // params for the root.
    View root = inflater.inflate(R.layout.media_fragment_video_edit_layout, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, which is why parent must be non-null whenever
      // attachToParent is true; a null parent here throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentVideoEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is assigned before its lookup, so the order below decides which name is reported: if
    // both media_type_panel and tv_duration_info are absent, the break happens at media_type_panel
    // and the later lookups are never attempted.
    missingId: {
      id = R.id.line_seekbar;
      LineSeekBar lineSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (lineSeekbar == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives the included
      // layout's view found just above.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_ctv_item_tab;
      CheckedTextView mediaCtvItemTab = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvItemTab == null) {
        break missingId;
      }

      id = R.id.media_effect_civ_play_state;
      CheckImageView mediaEffectCivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectCivPlayState == null) {
        break missingId;
      }

      id = R.id.media_effect_ctv_lrc_switch;
      CheckImageView mediaEffectCtvLrcSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectCtvLrcSwitch == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      RoundImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      id = R.id.media_ll_major_matter_container;
      LinearLayout mediaLlMajorMatterContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlMajorMatterContainer == null) {
        break missingId;
      }

      id = R.id.media_ll_major_sb_container;
      LinearLayout mediaLlMajorSbContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlMajorSbContainer == null) {
        break missingId;
      }

      id = R.id.media_sc_surface_container;
      SurfaceContainer mediaScSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaScSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.media_sticker_edit_panel;
      StickerEditPanel mediaStickerEditPanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaStickerEditPanel == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      MediaTypePanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBottomBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RCRelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_music_setting_up;
      RelativeLayout rlMusicSettingUp = ViewBindings.findChildViewById(rootView, id);
      if (rlMusicSettingUp == null) {
        break missingId;
      }

      id = R.id.rv_video_edit_music;
      RecyclerView rvVideoEditMusic = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoEditMusic == null) {
        break missingId;
      }

      id = R.id.rv_video_edit_sticker_list;
      RecyclerViewWrapper rvVideoEditStickerList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoEditStickerList == null) {
        break missingId;
      }

      id = R.id.rv_video_edit_sticker_type;
      RecyclerViewWrapper rvVideoEditStickerType = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoEditStickerType == null) {
        break missingId;
      }

      id = R.id.tv_duration_info;
      TextView tvDurationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationInfo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires rootView to be a
      // RelativeLayout, so passing some other view whose children carry these ids fails here with
      // ClassCastException.
      return new MediaFragmentVideoEditLayoutBinding((RelativeLayout) rootView, lineSeekbar,
          binding_mediaActionBar, mediaCtvItemTab, mediaEffectCivPlayState, mediaEffectCtvLrcSwitch,
          mediaItemIvThumbnail, mediaLlMajorMatterContainer, mediaLlMajorSbContainer,
          mediaScSurfaceContainer, mediaStickerEditPanel, mediaTypePanel, navigationBar, rlBottom,
          rlMusicSettingUp, rvVideoEditMusic, rvVideoEditStickerList, rvVideoEditStickerType,
          tvDurationInfo);
    }
    // Only reached through a break, with id still holding the first missing view; getResourceName
    // turns it into the package:type/entry form, for example ending in id/line_seekbar when the
    // seek bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, so a layout
    // that drops or renames any of the eighteen ids fails at bind time rather than later, when a
    // field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
