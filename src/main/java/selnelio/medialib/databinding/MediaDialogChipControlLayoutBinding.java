/*
 * Binds the media_dialog_chip_control_layout layout to typed references for its control rows and
 * the views inside them. inflate builds the tree and hands the root to bind, which finds ten
 * children one after another and casts the root to RCRelativeLayout. Each found view is stored in
 * a final field through the private constructor. The first child that cannot be found ends bind
 * with a NullPointerException naming its id, and no partial binding is ever returned.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.RCRelativeLayout;

import selnelio.medialib.R;

public final class MediaDialogChipControlLayoutBinding implements ViewBinding {
  @NonNull
  private final RCRelativeLayout rootView;

  @NonNull
  public final ImageView ivMediaChipControlDown;

  @NonNull
  public final ImageView ivMediaChipControlSound;

  @NonNull
  public final LinearLayout llMediaChipControlClip;

  @NonNull
  public final LinearLayout llMediaChipControlReplace;

  @NonNull
  public final LinearLayout llMediaChipControlRotate;

  /**
   * The sound control is bound as three separate views, this row plus the icon and the text, and
   * all three must be present.
   */
  @NonNull
  public final LinearLayout llMediaChipControlSound;

  @NonNull
  public final LinearLayout llMediaChipControlZoomIn;

  @NonNull
  public final LinearLayout llMediaChipControlZoomOut;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvMediaChipControlSound;

  /**
   * Reached only from bind, after all ten lookups have succeeded, so no field here is ever null.
   */
  private MediaDialogChipControlLayoutBinding(@NonNull RCRelativeLayout rootView,
      @NonNull ImageView ivMediaChipControlDown, @NonNull ImageView ivMediaChipControlSound,
      @NonNull LinearLayout llMediaChipControlClip,
      @NonNull LinearLayout llMediaChipControlReplace,
      @NonNull LinearLayout llMediaChipControlRotate,
      @NonNull LinearLayout llMediaChipControlSound,
      @NonNull LinearLayout llMediaChipControlZoomIn,
      @NonNull LinearLayout llMediaChipControlZoomOut, @NonNull RelativeLayout rlTop,
      @NonNull TextView tvMediaChipControlSound) {
    this.rootView = rootView;
    this.ivMediaChipControlDown = ivMediaChipControlDown;
    this.ivMediaChipControlSound = ivMediaChipControlSound;
    this.llMediaChipControlClip = llMediaChipControlClip;
    this.llMediaChipControlReplace = llMediaChipControlReplace;
    this.llMediaChipControlRotate = llMediaChipControlRotate;
    this.llMediaChipControlSound = llMediaChipControlSound;
    this.llMediaChipControlZoomIn = llMediaChipControlZoomIn;
    this.llMediaChipControlZoomOut = llMediaChipControlZoomOut;
    this.rlTop = rlTop;
    this.tvMediaChipControlSound = tvMediaChipControlSound;
  }

  @Override
  @NonNull
  public RCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogChipControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogChipControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root the parent's layout parameters
    // without adding it; the explicit addView below does that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.media_dialog_chip_control_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogChipControlLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // Children are searched in this fixed order, and a miss skips all later lookups, so only the
      // first absent id is ever reported.
      id = R.id.iv_media_chip_control_down;
      ImageView ivMediaChipControlDown = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaChipControlDown == null) {
        break missingId;
      }

      id = R.id.iv_media_chip_control_sound;
      ImageView ivMediaChipControlSound = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaChipControlSound == null) {
        break missingId;
      }

      id = R.id.ll_media_chip_control_clip;
      LinearLayout llMediaChipControlClip = ViewBindings.findChildViewById(rootView, id);
      if (llMediaChipControlClip == null) {
        break missingId;
      }

      id = R.id.ll_media_chip_control_replace;
      LinearLayout llMediaChipControlReplace = ViewBindings.findChildViewById(rootView, id);
      if (llMediaChipControlReplace == null) {
        break missingId;
      }

      id = R.id.ll_media_chip_control_rotate;
      LinearLayout llMediaChipControlRotate = ViewBindings.findChildViewById(rootView, id);
      if (llMediaChipControlRotate == null) {
        break missingId;
      }

      id = R.id.ll_media_chip_control_sound;
      LinearLayout llMediaChipControlSound = ViewBindings.findChildViewById(rootView, id);
      if (llMediaChipControlSound == null) {
        break missingId;
      }

      id = R.id.ll_media_chip_control_zoom_in;
      LinearLayout llMediaChipControlZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (llMediaChipControlZoomIn == null) {
        break missingId;
      }

      id = R.id.ll_media_chip_control_zoom_out;
      LinearLayout llMediaChipControlZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (llMediaChipControlZoomOut == null) {
        break missingId;
      }

      // rl_top is looked up like any other child, so it must sit below the root; an id on the root
      // view itself would not be found by this search.
      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_media_chip_control_sound;
      TextView tvMediaChipControlSound = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaChipControlSound == null) {
        break missingId;
      }

      // A root that is not an RCRelativeLayout fails here with a ClassCastException after all the
      // lookups have already succeeded.
      return new MediaDialogChipControlLayoutBinding((RCRelativeLayout) rootView,
          ivMediaChipControlDown, ivMediaChipControlSound, llMediaChipControlClip,
          llMediaChipControlReplace, llMediaChipControlRotate, llMediaChipControlSound,
          llMediaChipControlZoomIn, llMediaChipControlZoomOut, rlTop, tvMediaChipControlSound);
    }
    // Example: if only tv_media_chip_control_sound is missing, all nine earlier lookups pass, id
    // ends at that last id, and the message ends in id/tv_media_chip_control_sound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
