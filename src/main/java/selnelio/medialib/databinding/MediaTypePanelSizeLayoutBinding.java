/*
 * Binds the media_type_panel_size_layout resource to final fields in the same way. inflate builds
 * the tree, and bind resolves ten ids in a fixed order, throwing a NullPointerException that names
 * the first missing one. MediaTypeLayoutBinding.bind calls this bind on its included size-control
 * view, so a view missing here also makes that outer bind fail.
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

import selnelio.medialib.R;

/**
 * Built only through inflate or bind, because the constructor is private.
 */
public final class MediaTypePanelSizeLayoutBinding implements ViewBinding {
  /**
   * Root of this panel, cast to RelativeLayout in bind. When reached through the outer binding, it
   * is the view with id media_type_panel_size_control.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RadioButton mediaTypePanelRbTxtAlignCenter;

  @NonNull
  public final RadioButton mediaTypePanelRbTxtAlignLeft;

  @NonNull
  public final RadioButton mediaTypePanelRbTxtAlignRight;

  @NonNull
  public final RadioGroup mediaTypePanelTxtAlignSwitcher;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Resolved from id seekBar_media_type_panel_font_size. Like every view field here, it is
   * non-null once the instance exists.
   */
  @NonNull
  public final SeekBar seekBarMediaTypePanelFontSize;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvMediaTypePanelSizeBig;

  @NonNull
  public final TextView tvMediaTypePanelSizeSmall;

  /**
   * Stores the references without checking them; bind passes in only views it has found.
   */
  private MediaTypePanelSizeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llContent, @NonNull RadioButton mediaTypePanelRbTxtAlignCenter,
      @NonNull RadioButton mediaTypePanelRbTxtAlignLeft,
      @NonNull RadioButton mediaTypePanelRbTxtAlignRight,
      @NonNull RadioGroup mediaTypePanelTxtAlignSwitcher, @NonNull RelativeLayout relativeLayout,
      @NonNull SeekBar seekBarMediaTypePanelFontSize, @NonNull TextView textView2,
      @NonNull TextView tvMediaTypePanelSizeBig, @NonNull TextView tvMediaTypePanelSizeSmall) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.mediaTypePanelRbTxtAlignCenter = mediaTypePanelRbTxtAlignCenter;
    this.mediaTypePanelRbTxtAlignLeft = mediaTypePanelRbTxtAlignLeft;
    this.mediaTypePanelRbTxtAlignRight = mediaTypePanelRbTxtAlignRight;
    this.mediaTypePanelTxtAlignSwitcher = mediaTypePanelTxtAlignSwitcher;
    this.relativeLayout = relativeLayout;
    this.seekBarMediaTypePanelFontSize = seekBarMediaTypePanelFontSize;
    this.textView2 = textView2;
    this.tvMediaTypePanelSizeBig = tvMediaTypePanelSizeBig;
    this.tvMediaTypePanelSizeSmall = tvMediaTypePanelSizeSmall;
  }

  /**
   * Narrows ViewBinding.getRoot to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaTypePanelSizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static MediaTypePanelSizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, comes back for bind to search.
    // A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.media_type_panel_size_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that has all ten ids among its descendants; otherwise this
   * throws instead of returning.
   */
  @NonNull
  public static MediaTypePanelSizeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the missing view. For example,
      // if ll_content and the three align buttons exist but media_type_panel_txt_align_switcher
      // does not, the message names that switcher id.
      id = R.id.ll_content;
      // A null result means no descendant has this id; a view of another class under it fails at
      // this assignment with ClassCastException.
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_txt_align_center;
      RadioButton mediaTypePanelRbTxtAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbTxtAlignCenter == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_txt_align_left;
      RadioButton mediaTypePanelRbTxtAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbTxtAlignLeft == null) {
        break missingId;
      }

      id = R.id.media_type_panel_rb_txt_align_right;
      RadioButton mediaTypePanelRbTxtAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelRbTxtAlignRight == null) {
        break missingId;
      }

      id = R.id.media_type_panel_txt_align_switcher;
      RadioGroup mediaTypePanelTxtAlignSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanelTxtAlignSwitcher == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.seekBar_media_type_panel_font_size;
      SeekBar seekBarMediaTypePanelFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMediaTypePanelFontSize == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_media_type_panel_size_big;
      TextView tvMediaTypePanelSizeBig = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTypePanelSizeBig == null) {
        break missingId;
      }

      id = R.id.tv_media_type_panel_size_small;
      TextView tvMediaTypePanelSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTypePanelSizeSmall == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast requires the root to be a
      // RelativeLayout.
      return new MediaTypePanelSizeLayoutBinding((RelativeLayout) rootView, llContent,
          mediaTypePanelRbTxtAlignCenter, mediaTypePanelRbTxtAlignLeft,
          mediaTypePanelRbTxtAlignRight, mediaTypePanelTxtAlignSwitcher, relativeLayout,
          seekBarMediaTypePanelFontSize, textView2, tvMediaTypePanelSizeBig,
          tvMediaTypePanelSizeSmall);
    }
    // getResourceName gives the full resource name of the failed id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
