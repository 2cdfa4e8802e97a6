/*
 * Wraps the media_frag_effect layout in a view binding that holds a typed, final reference to each
 * required child view and to the layout's RelativeLayout root. Callers either inflate the layout
 * through one of the two inflate overloads or pass an already inflated root to bind. Both paths
 * end in bind, the only place instances are built. bind looks the views up in a fixed order, and
 * if any is absent it throws a NullPointerException naming the first absent id rather than
 * returning a partly filled binding. The action bar is held as a nested binding instead of a plain
 * view, so its children are reached through mediaActionBar.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.MediaDubbingView;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.prilanor.android.ui.custom.checked.CheckTextView;
import com.prilanor.android.ui.custom.seek.VerticalSeekBar;
import com.cpiz.android.bubbleview.BubbleTextView;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.seek.EditorSeekBar;

/**
 * Every public field is final and set once in the private constructor, so a binding object never
 * changes which views it points to. After a fresh inflation, a new object has to be built with
 * bind or inflate.
 */
public final class MediaFragEffectBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot. Its static type is RelativeLayout
   * because bind casts the root to that type, so a layout whose root is any other view class fails
   * there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hzScroll;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final LinearLayout llMusic;

  @NonNull
  public final LinearLayout llOrign;

  /**
   * Unlike the other fields this is a binding, not a view. bind finds the view under the
   * media_action_bar id and passes it to MediaCommonActionBarLayoutBinding.bind, so the nested
   * layout's views are reached as fields of this object.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final FrameLayout mediaBottomContainer;

  @NonNull
  public final CheckImageView mediaCivDubbingMute;

  @NonNull
  public final CheckedTextView mediaCtvItemTab;

  @NonNull
  public final MediaDubbingView mediaDivDubbingAction;

  @NonNull
  public final RelativeLayout mediaDubbingVolumeContainer;

  @NonNull
  public final CheckImageView mediaEffectCivPlayState;

  @NonNull
  public final RelativeLayout mediaEffectController;

  @NonNull
  public final CheckTextView mediaEffectCtvLrcSwitch;

  @NonNull
  public final RadioButton mediaEffectRbCover;

  @NonNull
  public final RadioButton mediaEffectRbDubbing;

  @NonNull
  public final RadioButton mediaEffectRbFilter;

  @NonNull
  public final RadioButton mediaEffectRbMusic;

  @NonNull
  public final RadioButton mediaEffectRbQrcode;

  @NonNull
  public final RadioButton mediaEffectRbSticker;

  @NonNull
  public final RadioButton mediaEffectRbWatermark;

  @NonNull
  public final RadioGroup mediaEffectRgPickers;

  @NonNull
  public final EditorSeekBar mediaEffectStickerSeekBar;

  @NonNull
  public final LinearLayout mediaFlDubbingSbContainer;

  @NonNull
  public final RoundCornerImageView mediaItemIvThumbnail;

  @NonNull
  public final LinearLayout mediaLlMajorSbContainer;

  @NonNull
  public final RecyclerView mediaRvBottomEffectTab;

  @NonNull
  public final RecyclerView mediaRvEffects;

  @NonNull
  public final VerticalSeekBar mediaSbDubbingVolume;

  @NonNull
  public final SurfaceContainer mediaScSurfaceContainer;

  @NonNull
  public final TextView mediaTvDubbingHint;

  @NonNull
  public final TextView mediaTvDubbingTimer;

  @NonNull
  public final MediaTypePanel mediaTypePanel;

  @NonNull
  public final LinearLayout rlMusicSetting;

  @NonNull
  public final RelativeLayout rlMusicSettingUp;

  @NonNull
  public final SeekBar seekbarMusic;

  @NonNull
  public final SeekBar seekbarOrign;

  @NonNull
  public final BubbleTextView tvDeleteqrcodeGuide;

  @NonNull
  public final BubbleTextView tvDeletewmGuide;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvOrign;

  @NonNull
  public final TextView tvOrignName;

  private MediaFragEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hzScroll, @NonNull ImageView ivDown,
      @NonNull LinearLayout llMusic, @NonNull LinearLayout llOrign,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull FrameLayout mediaBottomContainer, @NonNull CheckImageView mediaCivDubbingMute,
      @NonNull CheckedTextView mediaCtvItemTab, @NonNull MediaDubbingView mediaDivDubbingAction,
      @NonNull RelativeLayout mediaDubbingVolumeContainer,
      @NonNull CheckImageView mediaEffectCivPlayState,
      @NonNull RelativeLayout mediaEffectController, @NonNull CheckTextView mediaEffectCtvLrcSwitch,
      @NonNull RadioButton mediaEffectRbCover, @NonNull RadioButton mediaEffectRbDubbing,
      @NonNull RadioButton mediaEffectRbFilter, @NonNull RadioButton mediaEffectRbMusic,
      @NonNull RadioButton mediaEffectRbQrcode, @NonNull RadioButton mediaEffectRbSticker,
      @NonNull RadioButton mediaEffectRbWatermark, @NonNull RadioGroup mediaEffectRgPickers,
      @NonNull EditorSeekBar mediaEffectStickerSeekBar,
      @NonNull LinearLayout mediaFlDubbingSbContainer,
      @NonNull RoundCornerImageView mediaItemIvThumbnail,
      @NonNull LinearLayout mediaLlMajorSbContainer, @NonNull RecyclerView mediaRvBottomEffectTab,
      @NonNull RecyclerView mediaRvEffects, @NonNull VerticalSeekBar mediaSbDubbingVolume,
      @NonNull SurfaceContainer mediaScSurfaceContainer, @NonNull TextView mediaTvDubbingHint,
      @NonNull TextView mediaTvDubbingTimer, @NonNull MediaTypePanel mediaTypePanel,
      @NonNull LinearLayout rlMusicSetting, @NonNull RelativeLayout rlMusicSettingUp,
      @NonNull SeekBar seekbarMusic, @NonNull SeekBar seekbarOrign,
      @NonNull BubbleTextView tvDeleteqrcodeGuide, @NonNull BubbleTextView tvDeletewmGuide,
      @NonNull TextView tvMusic, @NonNull TextView tvMusicName, @NonNull TextView tvOrign,
      @NonNull TextView tvOrignName) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from the lookups
    // done in bind before this constructor is reached.
    this.rootView = rootView;
    this.hzScroll = hzScroll;
    this.ivDown = ivDown;
    this.llMusic = llMusic;
    this.llOrign = llOrign;
    this.mediaActionBar = mediaActionBar;
    this.mediaBottomContainer = mediaBottomContainer;
    this.mediaCivDubbingMute = mediaCivDubbingMute;
    this.mediaCtvItemTab = mediaCtvItemTab;
    this.mediaDivDubbingAction = mediaDivDubbingAction;
    this.mediaDubbingVolumeContainer = mediaDubbingVolumeContainer;
    this.mediaEffectCivPlayState = mediaEffectCivPlayState;
    this.mediaEffectController = mediaEffectController;
    this.mediaEffectCtvLrcSwitch = mediaEffectCtvLrcSwitch;
    this.mediaEffectRbCover = mediaEffectRbCover;
    this.mediaEffectRbDubbing = mediaEffectRbDubbing;
    this.mediaEffectRbFilter = mediaEffectRbFilter;
    this.mediaEffectRbMusic = mediaEffectRbMusic;
    this.mediaEffectRbQrcode = mediaEffectRbQrcode;
    this.mediaEffectRbSticker = mediaEffectRbSticker;
    this.mediaEffectRbWatermark = mediaEffectRbWatermark;
    this.mediaEffectRgPickers = mediaEffectRgPickers;
    this.mediaEffectStickerSeekBar = mediaEffectStickerSeekBar;
    this.mediaFlDubbingSbContainer = mediaFlDubbingSbContainer;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaLlMajorSbContainer = mediaLlMajorSbContainer;
    this.mediaRvBottomEffectTab = mediaRvBottomEffectTab;
    this.mediaRvEffects = mediaRvEffects;
    this.mediaSbDubbingVolume = mediaSbDubbingVolume;
    this.mediaScSurfaceContainer = mediaScSurfaceContainer;
    this.mediaTvDubbingHint = mediaTvDubbingHint;
    this.mediaTvDubbingTimer = mediaTvDubbingTimer;
    this.mediaTypePanel = mediaTypePanel;
    this.rlMusicSetting = rlMusicSetting;
    this.rlMusicSettingUp = rlMusicSettingUp;
    this.seekbarMusic = seekbarMusic;
    this.seekbarOrign = seekbarOrign;
    this.tvDeleteqrcodeGuide = tvDeleteqrcodeGuide;
    this.tvDeletewmGuide = tvDeletewmGuide;
    this.tvMusic = tvMusic;
    this.tvMusicName = tvMusicName;
    this.tvOrign = tvOrign;
    this.tvOrignName = tvOrignName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object that bind received and cast, so code holding the binding and
    // code holding the root view refer to one instance.
    return rootView;
  }

  @NonNull
  public static MediaFragEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is built without layout parameters from any
    // parent and is not attached anywhere; the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, because with
    // attachment it would return parent instead of the inflated root, and bind needs the layout's
    // own root. parent is still passed so the inflater can build layout parameters suited to it.
    View root = inflater.inflate(R.layout.media_frag_effect, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it directly
    // without a check.
    if (attachToParent) {
      // Attaching here, after inflation, places the view in parent just as letting the inflater
      // attach would, while keeping root pointing at the inflated layout rather than at parent.
      parent.addView(root);
    }
    // bind either returns a fully populated binding or throws. When attachToParent is true the
    // root has already been added to parent before bind runs, so the view stays attached to parent
    // even if bind then throws for a missing id.
    return bind(root);
  }

  /**
   * Accepts a root inflated by any means. It must be a RelativeLayout containing every id looked
   * up below, and each view found must be of the declared class, because findChildViewById is
   * generic and the cast happens at the assignment to the typed local, where a mismatch raises
   * ClassCastException.
   */
  @NonNull
  public static MediaFragEffectBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    // The successful path returns from inside this block, so the statements after the block run
    // only when some lookup has failed and broken out of it.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so when several ids are absent
      // only the earliest is reported. For example, with both iv_down and tv_music missing, the
      // exception names iv_down and tv_music is never checked.
      id = R.id.hz_scroll;
      // findChildViewById searches below the root and skips the root itself, so an id carried only
      // by the root view is reported as missing here.
      HorizontalScrollView hzScroll = ViewBindings.findChildViewById(rootView, id);
      if (hzScroll == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.ll_music;
      LinearLayout llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
        break missingId;
      }

      id = R.id.ll_orign;
      LinearLayout llOrign = ViewBindings.findChildViewById(rootView, id);
      if (llOrign == null) {
        break missingId;
      }

      // Looked up as a plain View because the concrete type of the included layout's root is left
      // to the nested binding to handle.
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, so anything it does, including failing,
      // happens before any of the views further down this block are checked.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_bottom_container;
      FrameLayout mediaBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaBottomContainer == null) {
        break missingId;
      }

      id = R.id.media_civ_dubbing_mute;
      CheckImageView mediaCivDubbingMute = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivDubbingMute == null) {
        break missingId;
      }

      id = R.id.media_ctv_item_tab;
      CheckedTextView mediaCtvItemTab = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvItemTab == null) {
        break missingId;
      }

      id = R.id.media_div_dubbing_action;
      MediaDubbingView mediaDivDubbingAction = ViewBindings.findChildViewById(rootView, id);
      if (mediaDivDubbingAction == null) {
        break missingId;
      }

      id = R.id.media_dubbing_volume_container;
      RelativeLayout mediaDubbingVolumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaDubbingVolumeContainer == null) {
        break missingId;
      }

      id = R.id.media_effect_civ_play_state;
      CheckImageView mediaEffectCivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectCivPlayState == null) {
        break missingId;
      }

      id = R.id.media_effect_controller;
      RelativeLayout mediaEffectController = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectController == null) {
        break missingId;
      }

      id = R.id.media_effect_ctv_lrc_switch;
      CheckTextView mediaEffectCtvLrcSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectCtvLrcSwitch == null) {
        break missingId;
      }

      id = R.id.media_effect_rb_cover;
      RadioButton mediaEffectRbCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRbCover == null) {
        break missingId;
      }

      id = R.id.media_effect_rb_dubbing;
      RadioButton mediaEffectRbDubbing = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRbDubbing == null) {
        break missingId;
      }

      id = R.id.media_effect_rb_filter;
      RadioButton mediaEffectRbFilter = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRbFilter == null) {
        break missingId;
      }

      id = R.id.media_effect_rb_music;
      RadioButton mediaEffectRbMusic = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRbMusic == null) {
        break missingId;
      }

      id = R.id.media_effect_rb_qrcode;
      RadioButton mediaEffectRbQrcode = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRbQrcode == null) {
        break missingId;
      }

      id = R.id.media_effect_rb_sticker;
      RadioButton mediaEffectRbSticker = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRbSticker == null) {
        break missingId;
      }

      id = R.id.media_effect_rb_watermark;
      RadioButton mediaEffectRbWatermark = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRbWatermark == null) {
        break missingId;
      }

      // The radio buttons above are found by their own ids, independently of this group, so the
      // binding does not verify that they are children of it.
      id = R.id.media_effect_rg_pickers;
      RadioGroup mediaEffectRgPickers = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRgPickers == null) {
        break missingId;
      }

      id = R.id.media_effect_sticker_seek_bar;
      EditorSeekBar mediaEffectStickerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectStickerSeekBar == null) {
        break missingId;
      }

      id = R.id.media_fl_dubbing_sb_container;
      LinearLayout mediaFlDubbingSbContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlDubbingSbContainer == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      RoundCornerImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      id = R.id.media_ll_major_sb_container;
      LinearLayout mediaLlMajorSbContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlMajorSbContainer == null) {
        break missingId;
      }

      id = R.id.media_rv_bottom_effect_tab;
      RecyclerView mediaRvBottomEffectTab = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvBottomEffectTab == null) {
        break missingId;
      }

      id = R.id.media_rv_effects;
      RecyclerView mediaRvEffects = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvEffects == null) {
        break missingId;
      }

      id = R.id.media_sb_dubbing_volume;
      VerticalSeekBar mediaSbDubbingVolume = ViewBindings.findChildViewById(rootView, id);
      if (mediaSbDubbingVolume == null) {
        break missingId;
      }

      id = R.id.media_sc_surface_container;
      SurfaceContainer mediaScSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaScSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.media_tv_dubbing_hint;
      TextView mediaTvDubbingHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvDubbingHint == null) {
        break missingId;
      }

      id = R.id.media_tv_dubbing_timer;
      TextView mediaTvDubbingTimer = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvDubbingTimer == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      MediaTypePanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      id = R.id.rl_music_setting;
      LinearLayout rlMusicSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlMusicSetting == null) {
        break missingId;
      }

      id = R.id.rl_music_setting_up;
      RelativeLayout rlMusicSettingUp = ViewBindings.findChildViewById(rootView, id);
      if (rlMusicSettingUp == null) {
        break missingId;
      }

      id = R.id.seekbar_music;
      SeekBar seekbarMusic = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMusic == null) {
        break missingId;
      }

      id = R.id.seekbar_orign;
      SeekBar seekbarOrign = ViewBindings.findChildViewById(rootView, id);
      if (seekbarOrign == null) {
        break missingId;
      }

      id = R.id.tv_deleteqrcode_guide;
      BubbleTextView tvDeleteqrcodeGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteqrcodeGuide == null) {
        break missingId;
      }

      id = R.id.tv_deletewm_guide;
      BubbleTextView tvDeletewmGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletewmGuide == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_orign;
      TextView tvOrign = ViewBindings.findChildViewById(rootView, id);
      if (tvOrign == null) {
        break missingId;
      }

      id = R.id.tv_orign_name;
      TextView tvOrignName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrignName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups, so a root of another type
      // still passes through every lookup before failing with a ClassCastException instead of the
      // missing-view exception.
      return new MediaFragEffectBinding((RelativeLayout) rootView, hzScroll, ivDown, llMusic,
          llOrign, binding_mediaActionBar, mediaBottomContainer, mediaCivDubbingMute,
          mediaCtvItemTab, mediaDivDubbingAction, mediaDubbingVolumeContainer, mediaEffectCivPlayState,
          mediaEffectController, mediaEffectCtvLrcSwitch, mediaEffectRbCover, mediaEffectRbDubbing,
          mediaEffectRbFilter, mediaEffectRbMusic, mediaEffectRbQrcode, mediaEffectRbSticker,
          mediaEffectRbWatermark, mediaEffectRgPickers, mediaEffectStickerSeekBar,
          mediaFlDubbingSbContainer, mediaItemIvThumbnail, mediaLlMajorSbContainer,
          mediaRvBottomEffectTab, mediaRvEffects, mediaSbDubbingVolume, mediaScSurfaceContainer,
          mediaTvDubbingHint, mediaTvDubbingTimer, mediaTypePanel, rlMusicSetting, rlMusicSettingUp,
          seekbarMusic, seekbarOrign, tvDeleteqrcodeGuide, tvDeletewmGuide, tvMusic, tvMusicName,
          tvOrign, tvOrignName);
    }
    // Reached only through a break, with id holding the resource id of the first absent view.
    // getResourceName turns that integer into a readable name so the message identifies the view
    // by its id name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:type/entry form. For example, a
    // missing iv_down reads "Missing required view with ID: selnelio.medialib:id/iv_down".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
