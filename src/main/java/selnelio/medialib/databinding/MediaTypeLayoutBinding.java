/*
 * Binds the views of the media_type_layout resource to typed final fields so callers can reach
 * them without doing their own lookups. inflate builds the view tree from that layout and hands
 * its root to bind. bind looks up each required child by id in a fixed order, builds the nested
 * size-panel binding from one of them, and passes everything to the private constructor. bind
 * fails fast: the first absent id ends the lookups and raises a NullPointerException naming that
 * id, so a returned instance holds every view. Once built, the instance only hands out the
 * references it was given.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.prilanor.android.media.ui.modul.edit.video.widget.seek.LineSeekBar;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;

import selnelio.medialib.R;

/**
 * Instances come only from inflate or bind, since the constructor is private; every field is final
 * and set once.
 */
public final class MediaTypeLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree: the view passed to bind, cast to RelativeLayout, and the value getRoot
   * returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field holds the descendant that bind found under the matching id, for example
   * this one under R.id.line_seekbar.
   */
  @NonNull
  public final LineSeekBar lineSeekbar;

  @NonNull
  public final LinearLayout llMediaTypePanelEtField;

  @NonNull
  public final LinearLayout llStrokePanel;

  @NonNull
  public final ImageView mediaBtnTypePanelContent;

  @NonNull
  public final EditText mediaTypePanelEtField;

  @NonNull
  public final EditText mediaTypePanelEtFieldTop;

  @NonNull
  public final RelativeLayout mediaTypePanelFlBottom;

  @NonNull
  public final CheckImageView mediaTypePanelIvClear;

  @NonNull
  public final CheckImageView mediaTypePanelIvClearTop;

  @NonNull
  public final LinearLayout mediaTypePanelLlTop;

  @NonNull
  public final RadioButton mediaTypePanelRbColor;

  @NonNull
  public final RadioButton mediaTypePanelRbEnter;

  @NonNull
  public final RadioButton mediaTypePanelRbSize;

  @NonNull
  public final RadioButton mediaTypePanelRbStroke;

  @NonNull
  public final RadioButton mediaTypePanelRbTypeface;

  @NonNull
  public final RadioGroup mediaTypePanelRgSwitcher;

  @NonNull
  public final RelativeLayout mediaTypePanelRlFieldBottom;

  @NonNull
  public final RelativeLayout mediaTypePanelRlFieldTop;

  @NonNull
  public final RecyclerViewWrapper mediaTypePanelRvColor;

  @NonNull
  public final RecyclerViewWrapper mediaTypePanelRvStrokeColor;

  @NonNull
  public final RecyclerView mediaTypePanelRvTypeface;

  /**
   * Not a view but the binding of the included size panel, built by
   * MediaTypePanelSizeLayoutBinding.bind on the view with id media_type_panel_size_control; that
   * view is the nested binding's root.
   */
  @NonNull
  public final MediaTypePanelSizeLayoutBinding mediaTypePanelSizeControl;

  @NonNull
  public final TextView mediaTypePanelTvCalc;

  @NonNull
  public final TextView mediaTypePanelTvCalcTop;

  @NonNull
  public final TextView mediaTypePanelTvDone;

  @NonNull
  public final LinearLayout rlOperate;

  @NonNull
  public final TextView tvStrokeWidth;

  /**
   * Checks nothing itself, so the non-null guarantee on the fields rests on bind having rejected
   * any missing view first.
   */
  private MediaTypeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LineSeekBar lineSeekbar, @NonNull LinearLayout llMediaTypePanelEtField,
      @NonNull LinearLayout llStrokePanel, @NonNull ImageView mediaBtnTypePanelContent,
      @NonNull EditText mediaTypePanelEtField, @NonNull EditText mediaTypePanelEtFieldTop,
      @NonNull RelativeLayout mediaTypePanelFlBottom, @NonNull CheckImageView mediaTypePanelIvClear,
      @NonNull CheckImageView mediaTypePanelIvClearTop, @NonNull LinearLayout mediaTypePanelLlTop,
      @NonNull RadioButton mediaTypePanelRbColor, @NonNull RadioButton mediaTypePanelRbEnter,
      @NonNull RadioButton mediaTypePanelRbSize, @NonNull RadioButton mediaTypePanelRbStroke,
      @NonNull RadioButton mediaTypePanelRbTypeface, @NonNull RadioGroup mediaTypePanelRgSwitcher,
      @NonNull RelativeLayout mediaTypePanelRlFieldBottom,
      @NonNull RelativeLayout mediaTypePanelRlFieldTop,
      @NonNull RecyclerViewWrapper mediaTypePanelRvColor,
      @NonNull RecyclerViewWrapper mediaTypePanelRvStrokeColor,
      @NonNull RecyclerView mediaTypePanelRvTypeface,
      @NonNull MediaTypePanelSizeLayoutBinding mediaTypePanelSizeControl,
      @NonNull TextView mediaTypePanelTvCalc, @NonNull TextView mediaTypePanelTvCalcTop,
      @NonNull TextView mediaTypePanelTvDone, @NonNull LinearLayout rlOperate,
      @NonNull TextView tvStrokeWidth) {
    this.rootView = rootView;
    this.lineSeekbar = lineSeekbar;
    this.llMediaTypePanelEtField = llMediaTypePanelEtField;
    this.llStrokePanel = llStrokePanel;
    this.mediaBtnTypePanelContent = mediaBtnTypePanelContent;
    this.mediaTypePanelEtField = mediaTypePanelEtField;
    this.mediaTypePanelEtFieldTop = mediaTypePanelEtFieldTop;
    this.mediaTypePanelFlBottom = mediaTypePanelFlBottom;
    this.mediaTypePanelIvClear = mediaTypePanelIvClear;
    this.mediaTypePanelIvClearTop = mediaTypePanelIvClearTop;
    this.mediaTypePanelLlTop = mediaTypePanelLlTop;
    this.mediaTypePanelRbColor = mediaTypePanelRbColor;
    this.mediaTypePanelRbEnter = mediaTypePanelRbEnter;
    this.mediaTypePanelRbSize = mediaTypePanelRbSize;
    this.mediaTypePanelRbStroke = mediaTypePanelRbStroke;
    this.mediaTypePanelRbTypeface = mediaTypePanelRbTypeface;
    this.mediaTypePanelRgSwitcher = mediaTypePanelRgSwitcher;
    this.mediaTypePanelRlFieldBottom = mediaTypePanelRlFieldBottom;
    this.mediaTypePanelRlFieldTop = mediaTypePanelRlFieldTop;
    this.mediaTypePanelRvColor = mediaTypePanelRvColor;
    this.mediaTypePanelRvStrokeColor = mediaTypePanelRvStrokeColor;
    this.mediaTypePanelRvTypeface = mediaTypePanelRvTypeface;
    this.mediaTypePanelSizeControl = mediaTypePanelSizeControl;
    this.mediaTypePanelTvCalc = mediaTypePanelTvCalc;
    this.mediaTypePanelTvCalcTop = mediaTypePanelTvCalcTop;
    this.mediaTypePanelTvDone = mediaTypePanelTvDone;
    this.rlOperate = rlOperate;
    this.tvStrokeWidth = tvStrokeWidth;
  }

  /**
   * Narrows ViewBinding.getRoot to RelativeLayout, so callers can use RelativeLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the returned root has no parent and no parent
   * supplies layout params for the XML root's layout attributes.
   */
  @NonNull
  public static MediaTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static MediaTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the inflated root itself; with true it
    // would return parent, and bind would look for the views under the wrong root. A non-null
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.media_type_layout, parent, false);
    if (attachToParent) {
      // Adding the view after inflation attaches it just as inflating with attach would, while
      // root keeps pointing at the layout's own top view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose descendants carry every id below. Otherwise a
   * NullPointerException names the first absent id, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static MediaTypeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so after a break id still holds the id that
      // failed. When several ids are absent, the order of these steps decides which one is
      // reported.
      id = R.id.line_seekbar;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id. The result's type comes from this assignment, so a view of another class under this id
      // throws ClassCastException here rather than yielding null.
      LineSeekBar lineSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (lineSeekbar == null) {
        break missingId;
      }

      id = R.id.ll_media_type_panel_et_field;
      LinearLayout llMediaTypePanelEtField = ViewBindings.findChildViewById(rootView, id);
      if (llMediaTypePanelEtField == null) {
        break missingId;
      }

      id = R.id.ll_stroke_panel;
      LinearLayout llStrokePanel = ViewBindings.findChildViewById(rootView, id);
      if (llStrokePanel == null) {
        break missingId;
      }

      id = R.id.media_btn_type_panel_content;
      ImageView mediaBtnTypePanelContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnTypePanelContent == null) {
        break missingId;
      }

      id = R.id.media_type_panel_et_field;
      EditText mediaTypePanelEtField = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelEtField == null) {
        break missingId;
      }

      id = R.id.media_type_panel_et_field_top;
      EditText mediaTypePanelEtFieldTop = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelEtFieldTop == null) {
        break missingId;
      }

      id = R.id.media_type_panel_fl_bottom;
      RelativeLayout mediaTypePanelFlBottom = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelFlBottom == null) {
        break missingId;
      }

      id = R.id.media_type_panel_iv_clear;
      CheckImageView mediaTypePanelIvClear = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelIvClear == null) {
        break missingId;
      }

      id = R.id.media_type_panel_iv_clear_top;
      CheckImageView mediaTypePanelIvClearTop = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelIvClearTop == null) {
        break missingId;
      }

      id = R.id.media_type_panel_ll_top;
      LinearLayout mediaTypePanelLlTop = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelLlTop == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_color;
      RadioButton mediaTypePanelRbColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbColor == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_enter;
      RadioButton mediaTypePanelRbEnter = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbEnter == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_size;
      RadioButton mediaTypePanelRbSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbSize == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_stroke;
      RadioButton mediaTypePanelRbStroke = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbStroke == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_typeface;
      RadioButton mediaTypePanelRbTypeface = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbTypeface == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rg_switcher;
      RadioGroup mediaTypePanelRgSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRgSwitcher == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rl_field_bottom;
      RelativeLayout mediaTypePanelRlFieldBottom = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRlFieldBottom == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rl_field_top;
      RelativeLayout mediaTypePanelRlFieldTop = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRlFieldTop == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rv_color;
      RecyclerViewWrapper mediaTypePanelRvColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRvColor == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rv_stroke_color;
      RecyclerViewWrapper mediaTypePanelRvStrokeColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRvStrokeColor == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rv_typeface;
      RecyclerView mediaTypePanelRvTypeface = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRvTypeface == null) {
        break missingId;
      }

      id = R.id.media_type_panel_size_control;
      // Looked up as a plain View because it is handed to the nested binding rather than stored.
      View mediaTypePanelSizeControl = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelSizeControl == null) {
        break missingId;
      }
      // The nested bind checks this subtree on its own and throws its own NullPointerException,
      // naming its id, if one of its views is absent; the lookups below are then never run.
      MediaTypePanelSizeLayoutBinding binding_mediaTypePanelSizeControl = MediaTypePanelSizeLayoutBinding.bind(mediaTypePanelSizeControl);

      id = R.id.media_type_panel_tv_calc;
      TextView mediaTypePanelTvCalc = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelTvCalc == null) {
        break missingId;
      }

      id = R.id.media_type_panel_tv_calc_top;
      TextView mediaTypePanelTvCalcTop = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelTvCalcTop == null) {
        break missingId;
      }

      id = R.id.media_type_panel_tv_done;
      TextView mediaTypePanelTvDone = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelTvDone == null) {
        break missingId;
      }

      id = R.id.rl_operate;
      LinearLayout rlOperate = ViewBindings.findChildViewById(rootView, id);
      if (rlOperate == null) {
        break missingId;
      }

      id = R.id.tv_stroke_width;
      TextView tvStrokeWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvStrokeWidth == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root itself to be a
      // RelativeLayout.
      return new MediaTypeLayoutBinding((RelativeLayout) rootView, lineSeekbar,
          llMediaTypePanelEtField, llStrokePanel, mediaBtnTypePanelContent, mediaTypePanelEtField,
          mediaTypePanelEtFieldTop, mediaTypePanelFlBottom, mediaTypePanelIvClear,
          mediaTypePanelIvClearTop, mediaTypePanelLlTop, mediaTypePanelRbColor,
          mediaTypePanelRbEnter, mediaTypePanelRbSize, mediaTypePanelRbStroke,
          mediaTypePanelRbTypeface, mediaTypePanelRgSwitcher, mediaTypePanelRlFieldBottom,
          mediaTypePanelRlFieldTop, mediaTypePanelRvColor, mediaTypePanelRvStrokeColor,
          mediaTypePanelRvTypeface, binding_mediaTypePanelSizeControl, mediaTypePanelTvCalc,
          mediaTypePanelTvCalcTop, mediaTypePanelTvDone, rlOperate, tvStrokeWidth);
    }
    // Trace: if line_seekbar and ll_media_type_panel_et_field are found but ll_stroke_panel is
    // not, id still equals R.id.ll_stroke_panel here. getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
