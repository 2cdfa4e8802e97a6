/*
 * Binds layout_media_wmd_alpha, whose LinearLayout root holds a SeekBar and a TextView for
 * progress. Either inflate overload ends in bind, which requires both children. The binding sets
 * no listener, so any link between the bar's value and the text is made by callers.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class LayoutMediaWmdAlphaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar alphaSeekBar;

  @NonNull
  public final TextView tvProgress;

  private LayoutMediaWmdAlphaBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar alphaSeekBar, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.alphaSeekBar = alphaSeekBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaWmdAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaWmdAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment, if requested, happens next.
    View root = inflater.inflate(R.layout.layout_media_wmd_alpha, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaWmdAlphaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The SeekBar is checked before the TextView, so when both are missing the message names
    // alpha_seek_bar.
    missingId: {
      id = R.id.alpha_seek_bar;
      SeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutMediaWmdAlphaBinding((LinearLayout) rootView, alphaSeekBar, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
