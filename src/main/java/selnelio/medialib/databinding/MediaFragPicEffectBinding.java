/*
 * Binds the media_frag_pic_effect layout: a RelativeLayout root with one included action bar and
 * fourteen further views, among them a radio group with three buttons, a list, a surface container
 * and two bubble text views. Inflation runs through the inflate overloads into bind, and bind also
 * serves roots inflated elsewhere. bind resolves every id in a fixed order, wraps the include in
 * MediaActionBarPosterWhiteBinding, and throws on the first absent id. An instance exists only
 * once all fifteen lookups have succeeded.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.cpiz.android.bubbleview.BubbleTextView;

import selnelio.medialib.R;

public final class MediaFragPicEffectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built by MediaActionBarPosterWhiteBinding.bind from the view with id
   * media_action_bar, not that view itself.
   */
  @NonNull
  public final MediaActionBarPosterWhiteBinding mediaActionBar;

  @NonNull
  public final CheckedTextView mediaCtvItemTab;

  @NonNull
  public final RelativeLayout mediaEffectController;

  /**
   * The three radio buttons and the group are separate required lookups. bind checks only that
   * each id exists under the root, not that the buttons are children of mediaEffectRgPickers.
   */
  @NonNull
  public final RadioButton mediaEffectRbQrcode;

  @NonNull
  public final RadioButton mediaEffectRbSticker;

  @NonNull
  public final RadioButton mediaEffectRbWatermark;

  @NonNull
  public final RadioGroup mediaEffectRgPickers;

  @NonNull
  public final RoundCornerImageView mediaItemIvThumbnail;

  @NonNull
  public final RecyclerView mediaRvEffects;

  @NonNull
  public final SurfaceContainer mediaScSurfaceContainer;

  @NonNull
  public final MediaTypePanel mediaTypePanel;

  /**
   * A plain RelativeLayout that bind requires like the others; dropping its id from the layout
   * makes every bind call throw.
   */
  @NonNull
  public final RelativeLayout rlMusicSettingUp;

  /**
   * Both guide views are typed as BubbleTextView, so the views with these ids must be that class,
   * or be assignable to it, for the typed lookup to work.
   */
  @NonNull
  public final BubbleTextView tvDeleteqrcodeGuide;

  @NonNull
  public final BubbleTextView tvDeletewmGuide;

  /**
   * Private, so instances come only from bind after its null checks.
   */
  private MediaFragPicEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaActionBarPosterWhiteBinding mediaActionBar,
      @NonNull CheckedTextView mediaCtvItemTab, @NonNull RelativeLayout mediaEffectController,
      @NonNull RadioButton mediaEffectRbQrcode, @NonNull RadioButton mediaEffectRbSticker,
      @NonNull RadioButton mediaEffectRbWatermark, @NonNull RadioGroup mediaEffectRgPickers,
      @NonNull RoundCornerImageView mediaItemIvThumbnail, @NonNull RecyclerView mediaRvEffects,
      @NonNull SurfaceContainer mediaScSurfaceContainer, @NonNull MediaTypePanel mediaTypePanel,
      @NonNull RelativeLayout rlMusicSettingUp, @NonNull BubbleTextView tvDeleteqrcodeGuide,
      @NonNull BubbleTextView tvDeletewmGuide) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaCtvItemTab = mediaCtvItemTab;
    this.mediaEffectController = mediaEffectController;
    this.mediaEffectRbQrcode = mediaEffectRbQrcode;
    this.mediaEffectRbSticker = mediaEffectRbSticker;
    this.mediaEffectRbWatermark = mediaEffectRbWatermark;
    this.mediaEffectRgPickers = mediaEffectRgPickers;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaRvEffects = mediaRvEffects;
    this.mediaScSurfaceContainer = mediaScSurfaceContainer;
    this.mediaTypePanel = mediaTypePanel;
    this.rlMusicSettingUp = rlMusicSettingUp;
    this.tvDeleteqrcodeGuide = tvDeleteqrcodeGuide;
    this.tvDeletewmGuide = tvDeletewmGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragPicEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragPicEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the layout root rather than the parent, so bind receives
    // the right view. The parent only lends layout params.
    View root = inflater.inflate(R.layout.media_frag_pic_effect, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; calling with attachToParent true and a null parent throws at
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragPicEffectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each break jumps past the constructor to the exception below, with id left at the view whose
    // lookup just failed.
    missingId: {
      id = R.id.media_action_bar;
      // findChildViewById searches the views under rootView and never matches rootView itself. It
      // returns null when nothing carries the id.
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The include is bound before any other lookup, so errors from inside the action bar are
      // thrown by the nested bind ahead of the fourteen checks below.
      MediaActionBarPosterWhiteBinding binding_mediaActionBar = MediaActionBarPosterWhiteBinding.bind(mediaActionBar);

      id = R.id.media_ctv_item_tab;
      CheckedTextView mediaCtvItemTab = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvItemTab == null) {
        break missingId;
      }

      id = R.id.media_effect_controller;
      RelativeLayout mediaEffectController = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectController == null) {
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

      id = R.id.media_effect_rg_pickers;
      RadioGroup mediaEffectRgPickers = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectRgPickers == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      RoundCornerImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      id = R.id.media_rv_effects;
      RecyclerView mediaRvEffects = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvEffects == null) {
        break missingId;
      }

      // Order decides which id is reported. For example, if media_sc_surface_container and
      // tv_deletewm_guide are both missing, only media_sc_surface_container appears in the
      // message.
      id = R.id.media_sc_surface_container;
      SurfaceContainer mediaScSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaScSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      MediaTypePanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      id = R.id.rl_music_setting_up;
      RelativeLayout rlMusicSettingUp = ViewBindings.findChildViewById(rootView, id);
      if (rlMusicSettingUp == null) {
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

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // instead of reaching the missing-view path.
      return new MediaFragPicEffectBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaCtvItemTab, mediaEffectController, mediaEffectRbQrcode, mediaEffectRbSticker,
          mediaEffectRbWatermark, mediaEffectRgPickers, mediaItemIvThumbnail, mediaRvEffects,
          mediaScSurfaceContainer, mediaTypePanel, rlMusicSettingUp, tvDeleteqrcodeGuide,
          tvDeletewmGuide);
    }
    // Resolves the failing int id to its "package:id/name" resource name so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that name, so a caller must
    // catch NullPointerException to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
