/*
 * Binds the media_dialog_chip_frame_switch_layout layout to typed references for a close icon, two
 * seek bars with their progress labels and a reset container. inflate builds the tree and calls
 * bind, which finds the six children in order and casts the root to LinearLayout. The binding only
 * holds references: it sets no listener, range or progress on any of the views.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperLinearLayout;

import selnelio.medialib.R;

public final class MediaDialogChipFrameSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Each seek bar is paired with a separate TextView, tvFrameProgress or tvRadiusProgress; the
   * binding does not link them, so any code that updates one must also update the other.
   */
  @NonNull
  public final SeekBar seekbarFrame;

  @NonNull
  public final SeekBar seekbarRadius;

  @NonNull
  public final SuperLinearLayout sllFrameReset;

  @NonNull
  public final TextView tvFrameProgress;

  @NonNull
  public final TextView tvRadiusProgress;

  private MediaDialogChipFrameSwitchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull SeekBar seekbarFrame, @NonNull SeekBar seekbarRadius,
      @NonNull SuperLinearLayout sllFrameReset, @NonNull TextView tvFrameProgress,
      @NonNull TextView tvRadiusProgress) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.seekbarFrame = seekbarFrame;
    this.seekbarRadius = seekbarRadius;
    this.sllFrameReset = sllFrameReset;
    this.tvFrameProgress = tvFrameProgress;
    this.tvRadiusProgress = tvRadiusProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogChipFrameSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogChipFrameSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView below, not by the inflater, so a true value
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.media_dialog_chip_frame_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogChipFrameSwitchLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // The lookups stop at the first view that is absent, so only that id reaches the error
      // below.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.seekbar_frame;
      SeekBar seekbarFrame = ViewBindings.findChildViewById(rootView, id);
      if (seekbarFrame == null) {
        break missingId;
      }

      id = R.id.seekbar_radius;
      SeekBar seekbarRadius = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRadius == null) {
        break missingId;
      }

      id = R.id.sll_frame_reset;
      SuperLinearLayout sllFrameReset = ViewBindings.findChildViewById(rootView, id);
      if (sllFrameReset == null) {
        break missingId;
      }

      id = R.id.tv_frame_progress;
      TextView tvFrameProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameProgress == null) {
        break missingId;
      }

      id = R.id.tv_radius_progress;
      TextView tvRadiusProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusProgress == null) {
        break missingId;
      }

      // Called only once all six lookups have returned non-null, so every field of the binding is
      // set.
      return new MediaDialogChipFrameSwitchLayoutBinding((LinearLayout) rootView, ivClose,
          seekbarFrame, seekbarRadius, sllFrameReset, tvFrameProgress, tvRadiusProgress);
    }
    // Example: if seekbar_radius is absent, id holds that id when the loop breaks, and the message
    // ends in id/seekbar_radius.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
