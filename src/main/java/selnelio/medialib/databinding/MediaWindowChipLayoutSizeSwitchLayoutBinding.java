/*
 * Binds media_window_chip_layout_size_switch_layout, a LinearLayout root holding one RecyclerView.
 * Both inflate overloads end in bind, which throws if rv_layout_size is not found below the root.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaWindowChipLayoutSizeSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLayoutSize;

  private MediaWindowChipLayoutSizeSwitchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLayoutSize) {
    this.rootView = rootView;
    this.rvLayoutSize = rvLayoutSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaWindowChipLayoutSizeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaWindowChipLayoutSizeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for LayoutParams; the root is attached by hand when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.media_window_chip_layout_size_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaWindowChipLayoutSizeSwitchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A single lookup, so a failure always names rv_layout_size in the exception message.
    missingId: {
      id = R.id.rv_layout_size;
      RecyclerView rvLayoutSize = ViewBindings.findChildViewById(rootView, id);
      if (rvLayoutSize == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MediaWindowChipLayoutSizeSwitchLayoutBinding((LinearLayout) rootView, rvLayoutSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
