/*
 * Binds media_view_sticker_edit_panel_layout to a RelativeLayout root and fifteen child views.
 * These are three RadioButtons and a RadioGroup, an alpha SeekBar with a progress TextView, three
 * layout containers, three RecyclerViewWrapper lists and further TextViews. Both inflate overloads
 * create the tree and pass it to bind. bind checks every child ID in a fixed order and builds the
 * holder only when none is missing. A missing ID ends in a NullPointerException naming it.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;

import selnelio.medialib.R;

public final class MediaViewStickerEditPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView rather than a Button, so any click handling is attached to it as a
   * plain view.
   */
  @NonNull
  public final TextView mediaBtnStickerEditPanelComplete;

  @NonNull
  public final RadioButton mediaRbStickerPanelContent;

  @NonNull
  public final RadioButton mediaRbStickerPanelTypeface;

  @NonNull
  public final RelativeLayout mediaRlStickerPanelBottomContainer;

  /**
   * Typed as LinearLayout even though its name says Rl; code that sets its layout parameters or
   * adds children must treat it as a LinearLayout.
   */
  @NonNull
  public final LinearLayout mediaRlStickerPanelContentContainer;

  /**
   * The lookups for the three RecyclerViewWrapper fields cast to that class, so the layout must
   * declare it for these IDs, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerViewWrapper mediaRvStickerEditPanelColor;

  @NonNull
  public final RecyclerViewWrapper mediaRvStickerEditPanelFont;

  @NonNull
  public final SeekBar mediaSeekbarStickerEditPanelAlpha;

  @NonNull
  public final TextView mediaTvStickerEditPanelAlphaProgress;

  @NonNull
  public final TextView mediaTvStickerEditPanelPicDesc;

  @NonNull
  public final RadioButton mediaTypePanelRbColor;

  @NonNull
  public final RadioGroup mediaTypePanelRgSwitcher;

  @NonNull
  public final LinearLayout meidaLlStickerEditPanelEditContainer;

  @NonNull
  public final RecyclerViewWrapper meidaRvStickerEditPanelLogoList;

  @NonNull
  public final TextView textView;

  /**
   * Reached only from bind once all fifteen lookups have succeeded, so no field holds null.
   */
  private MediaViewStickerEditPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mediaBtnStickerEditPanelComplete,
      @NonNull RadioButton mediaRbStickerPanelContent,
      @NonNull RadioButton mediaRbStickerPanelTypeface,
      @NonNull RelativeLayout mediaRlStickerPanelBottomContainer,
      @NonNull LinearLayout mediaRlStickerPanelContentContainer,
      @NonNull RecyclerViewWrapper mediaRvStickerEditPanelColor,
      @NonNull RecyclerViewWrapper mediaRvStickerEditPanelFont,
      @NonNull SeekBar mediaSeekbarStickerEditPanelAlpha,
      @NonNull TextView mediaTvStickerEditPanelAlphaProgress,
      @NonNull TextView mediaTvStickerEditPanelPicDesc,
      @NonNull RadioButton mediaTypePanelRbColor, @NonNull RadioGroup mediaTypePanelRgSwitcher,
      @NonNull LinearLayout meidaLlStickerEditPanelEditContainer,
      @NonNull RecyclerViewWrapper meidaRvStickerEditPanelLogoList, @NonNull TextView textView) {
    this.rootView = rootView;
    this.mediaBtnStickerEditPanelComplete = mediaBtnStickerEditPanelComplete;
    this.mediaRbStickerPanelContent = mediaRbStickerPanelContent;
    this.mediaRbStickerPanelTypeface = mediaRbStickerPanelTypeface;
    this.mediaRlStickerPanelBottomContainer = mediaRlStickerPanelBottomContainer;
    this.mediaRlStickerPanelContentContainer = mediaRlStickerPanelContentContainer;
    this.mediaRvStickerEditPanelColor = mediaRvStickerEditPanelColor;
    this.mediaRvStickerEditPanelFont = mediaRvStickerEditPanelFont;
    this.mediaSeekbarStickerEditPanelAlpha = mediaSeekbarStickerEditPanelAlpha;
    this.mediaTvStickerEditPanelAlphaProgress = mediaTvStickerEditPanelAlphaProgress;
    this.mediaTvStickerEditPanelPicDesc = mediaTvStickerEditPanelPicDesc;
    this.mediaTypePanelRbColor = mediaTypePanelRbColor;
    this.mediaTypePanelRgSwitcher = mediaTypePanelRgSwitcher;
    this.meidaLlStickerEditPanelEditContainer = meidaLlStickerEditPanelEditContainer;
    this.meidaRvStickerEditPanelLogoList = meidaRvStickerEditPanelLogoList;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached tree with no parent, so the root's layout_width and layout_height attributes
   * are not turned into LayoutParams.
   */
  @NonNull
  public static MediaViewStickerEditPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaViewStickerEditPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for LayoutParams but attached by hand only when attachToParent is
    // true; parent must then be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.media_view_sticker_edit_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaViewStickerEditPanelLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to the ID being looked for, so a break carries the first
    // missing ID out of the block; lookups after a missing view are skipped.
    missingId: {
      id = R.id.media_btn_sticker_edit_panel_complete;
      TextView mediaBtnStickerEditPanelComplete = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnStickerEditPanelComplete == null) {
        break missingId;
      }

      id = R.id.media_rb_sticker_panel_content;
      RadioButton mediaRbStickerPanelContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaRbStickerPanelContent == null) {
        break missingId;
      }

      id = R.id.media_rb_sticker_panel_typeface;
      RadioButton mediaRbStickerPanelTypeface = ViewBindings.findChildViewById(rootView, id);
      if (mediaRbStickerPanelTypeface == null) {
        break missingId;
      }

      id = R.id.media_rl_sticker_panel_bottom_container;
      RelativeLayout mediaRlStickerPanelBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlStickerPanelBottomContainer == null) {
        break missingId;
      }

      id = R.id.media_rl_sticker_panel_content_container;
      LinearLayout mediaRlStickerPanelContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlStickerPanelContentContainer == null) {
        break missingId;
      }

      id = R.id.media_rv_sticker_edit_panel_color;
      RecyclerViewWrapper mediaRvStickerEditPanelColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvStickerEditPanelColor == null) {
        break missingId;
      }

      id = R.id.media_rv_sticker_edit_panel_font;
      RecyclerViewWrapper mediaRvStickerEditPanelFont = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvStickerEditPanelFont == null) {
        break missingId;
      }

      id = R.id.media_seekbar_sticker_edit_panel_alpha;
      SeekBar mediaSeekbarStickerEditPanelAlpha = ViewBindings.findChildViewById(rootView, id);
      if (mediaSeekbarStickerEditPanelAlpha == null) {
        break missingId;
      }

      id = R.id.media_tv_sticker_edit_panel_alpha_progress;
      TextView mediaTvStickerEditPanelAlphaProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvStickerEditPanelAlphaProgress == null) {
        break missingId;
      }

      id = R.id.media_tv_sticker_edit_panel_pic_desc;
      TextView mediaTvStickerEditPanelPicDesc = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvStickerEditPanelPicDesc == null) {
        break missingId;
      }

      // Same resource ID as the color radio button in MediaTypeWaterLayoutBinding, and the
      // switcher ID below is shared the same way; each search covers only this root's descendants,
      // so the two layouts never pick up each other's views.
      id = R.id.media_type_panel_rb_color;
      RadioButton mediaTypePanelRbColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbColor == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rg_switcher;
      RadioGroup mediaTypePanelRgSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRgSwitcher == null) {
        break missingId;
      }

      id = R.id.meida_ll_sticker_edit_panel_edit_container;
      LinearLayout meidaLlStickerEditPanelEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (meidaLlStickerEditPanelEditContainer == null) {
        break missingId;
      }

      id = R.id.meida_rv_sticker_edit_panel_logo_list;
      RecyclerViewWrapper meidaRvStickerEditPanelLogoList = ViewBindings.findChildViewById(rootView, id);
      if (meidaRvStickerEditPanelLogoList == null) {
        break missingId;
      }

      // Checked last: if only this view is absent, all fourteen earlier lookups have already run
      // before the break.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new MediaViewStickerEditPanelLayoutBinding((RelativeLayout) rootView,
          mediaBtnStickerEditPanelComplete, mediaRbStickerPanelContent,
          mediaRbStickerPanelTypeface, mediaRlStickerPanelBottomContainer,
          mediaRlStickerPanelContentContainer, mediaRvStickerEditPanelColor,
          mediaRvStickerEditPanelFont, mediaSeekbarStickerEditPanelAlpha,
          mediaTvStickerEditPanelAlphaProgress, mediaTvStickerEditPanelPicDesc,
          mediaTypePanelRbColor, mediaTypePanelRgSwitcher, meidaLlStickerEditPanelEditContainer,
          meidaRvStickerEditPanelLogoList, textView);
    }
    // Example: with everything present except the alpha SeekBar, id holds
    // media_seekbar_sticker_edit_panel_alpha at the break, and the thrown message ends with that
    // ID's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
