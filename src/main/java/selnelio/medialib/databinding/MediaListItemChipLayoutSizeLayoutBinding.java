/*
 * Wraps a chip-size item, a LinearLayout holding a ratio TextView and a MaskLayoutRatioIconView,
 * in typed fields. inflate creates the tree and passes it to bind. bind fetches tv_ratio first and
 * v_ratio second, and builds the binding only after both are found, so a layout missing both
 * reports tv_ratio.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.chip.core.widget.MaskLayoutRatioIconView;

import selnelio.medialib.R;

public final class MediaListItemChipLayoutSizeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRatio;

  @NonNull
  public final MaskLayoutRatioIconView vRatio;

  private MediaListItemChipLayoutSizeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRatio, @NonNull MaskLayoutRatioIconView vRatio) {
    this.rootView = rootView;
    this.tvRatio = tvRatio;
    this.vRatio = vRatio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemChipLayoutSizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemChipLayoutSizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here, but the view is added to it only by the addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.media_list_item_chip_layout_size_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemChipLayoutSizeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_ratio;
      TextView tvRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvRatio == null) {
        break missingId;
      }

      id = R.id.v_ratio;
      // A view with id v_ratio that is not a MaskLayoutRatioIconView fails this assignment with
      // ClassCastException.
      MaskLayoutRatioIconView vRatio = ViewBindings.findChildViewById(rootView, id);
      if (vRatio == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new MediaListItemChipLayoutSizeLayoutBinding((LinearLayout) rootView, tvRatio, vRatio);
    }
    // The message holds the resolved resource name of whichever id was current at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
