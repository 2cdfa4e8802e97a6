/*
 * Binds the effect panel layout, with a LinearLayout root, a radio group with two radio buttons,
 * two RecyclerViewWrapper lists and a bottom container. Callers either inflate the layout,
 * optionally attaching it to a parent, or bind a view they already have. Both routes go through
 * bind, which finds each child by id before constructing the object, so a returned instance has no
 * null fields. A missing child ends binding with a NullPointerException carrying that child's
 * resource name.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;

import selnelio.medialib.R;

public final class MediaEffectPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final RadioButton mediaRbMvColor;

  @NonNull
  public final RadioButton mediaRbMvSubtitle;

  @NonNull
  public final RadioGroup mediaRgEffectPanel;

  @NonNull
  public final RecyclerViewWrapper mediaRvMvEffects;

  @NonNull
  public final RecyclerViewWrapper mediaTypePanelRvColor;

  /**
   * This field is the same object as rootView, since bind fills it from the root instead of from a
   * child search.
   */
  @NonNull
  public final LinearLayout rlStickerBottomContainer;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private MediaEffectPanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBottomContainer, @NonNull RadioButton mediaRbMvColor,
      @NonNull RadioButton mediaRbMvSubtitle, @NonNull RadioGroup mediaRgEffectPanel,
      @NonNull RecyclerViewWrapper mediaRvMvEffects, @NonNull RecyclerViewWrapper mediaTypePanelRvColor,
      @NonNull LinearLayout rlStickerBottomContainer) {
    this.rootView = rootView;
    this.llBottomContainer = llBottomContainer;
    this.mediaRbMvColor = mediaRbMvColor;
    this.mediaRbMvSubtitle = mediaRbMvSubtitle;
    this.mediaRgEffectPanel = mediaRgEffectPanel;
    this.mediaRvMvEffects = mediaRvMvEffects;
    this.mediaTypePanelRvColor = mediaTypePanelRvColor;
    this.rlStickerBottomContainer = rlStickerBottomContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaEffectPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEffectPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the root's layout params during inflation; the explicit addView
    // attaches it when requested, and bind then gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.media_effect_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEffectPanelBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the id just searched for,
    // which the code after the block turns into the error message. Only the first absent view in
    // this order is reported.
    missingId: {
      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.media_rb_mv_color;
      RadioButton mediaRbMvColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaRbMvColor == null) {
        break missingId;
      }

      id = R.id.media_rb_mv_subtitle;
      RadioButton mediaRbMvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaRbMvSubtitle == null) {
        break missingId;
      }

      id = R.id.media_rg_effect_panel;
      RadioGroup mediaRgEffectPanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaRgEffectPanel == null) {
        break missingId;
      }

      id = R.id.media_rv_mv_effects;
      RecyclerViewWrapper mediaRvMvEffects = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvMvEffects == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rv_color;
      RecyclerViewWrapper mediaTypePanelRvColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRvColor == null) {
        break missingId;
      }

      // No lookup is made here, so this step cannot break out of the block; a root that is not a
      // LinearLayout throws ClassCastException instead.
      LinearLayout rlStickerBottomContainer = (LinearLayout) rootView;

      return new MediaEffectPanelBinding((LinearLayout) rootView, llBottomContainer, mediaRbMvColor,
          mediaRbMvSubtitle, mediaRgEffectPanel, mediaRvMvEffects, mediaTypePanelRvColor,
          rlStickerBottomContainer);
    }
    // For example, if media_rv_mv_effects is missing, id still holds R.id.media_rv_mv_effects, and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
