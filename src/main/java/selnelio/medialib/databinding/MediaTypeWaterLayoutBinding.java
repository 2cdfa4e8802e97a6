/*
 * Binds the media_type_water_layout layout to typed fields: a ConstraintLayout root holding a
 * LinearLayout, a RadioGroup, three RadioButtons and two RecyclerViews. Both inflate overloads
 * create the view tree and pass it to bind. bind finds each required child by ID and builds the
 * holder only when all seven are present. Code that already has an inflated tree can call bind
 * directly, as long as its root is a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaTypeWaterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RadioButton mediaTypePanelRbColor;

  @NonNull
  public final RadioButton mediaTypePanelRbEnter;

  @NonNull
  public final RadioButton mediaTypePanelRbTypeface;

  @NonNull
  public final RadioGroup mediaTypePanelRgSwitcher;

  @NonNull
  public final RecyclerView mediaTypePanelRvColor;

  @NonNull
  public final RecyclerView mediaTypePanelRvTypeface;

  private MediaTypeWaterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContent, @NonNull RadioButton mediaTypePanelRbColor,
      @NonNull RadioButton mediaTypePanelRbEnter, @NonNull RadioButton mediaTypePanelRbTypeface,
      @NonNull RadioGroup mediaTypePanelRgSwitcher, @NonNull RecyclerView mediaTypePanelRvColor,
      @NonNull RecyclerView mediaTypePanelRvTypeface) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.mediaTypePanelRbColor = mediaTypePanelRbColor;
    this.mediaTypePanelRbEnter = mediaTypePanelRbEnter;
    this.mediaTypePanelRbTypeface = mediaTypePanelRbTypeface;
    this.mediaTypePanelRgSwitcher = mediaTypePanelRgSwitcher;
    this.mediaTypePanelRvColor = mediaTypePanelRvColor;
    this.mediaTypePanelRvTypeface = mediaTypePanelRvTypeface;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build LayoutParams for the root, so the root's
   * layout_width and layout_height attributes are not turned into LayoutParams.
   */
  @NonNull
  public static MediaTypeWaterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaTypeWaterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root LayoutParams of parent's type; attaching is
    // done by hand below, so with attachToParent true parent must not be null.
    View root = inflater.inflate(R.layout.media_type_water_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaTypeWaterLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a failed lookup leaves the block by break holding the ID of
    // the first missing view; lookups run in this fixed order and stop at the first gap.
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      id = R.id.media_type_panel_rv_color;
      RecyclerView mediaTypePanelRvColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRvColor == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rv_typeface;
      RecyclerView mediaTypePanelRvTypeface = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRvTypeface == null) {
        break missingId;
      }

      // The cast requires the view passed in to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all children were found.
      return new MediaTypeWaterLayoutBinding((ConstraintLayout) rootView, llContent,
          mediaTypePanelRbColor, mediaTypePanelRbEnter, mediaTypePanelRbTypeface,
          mediaTypePanelRgSwitcher, mediaTypePanelRvColor, mediaTypePanelRvTypeface);
    }
    // Example: if ll_content is found but media_type_panel_rb_color is not, id still holds that
    // second ID, and the message ends with its full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
