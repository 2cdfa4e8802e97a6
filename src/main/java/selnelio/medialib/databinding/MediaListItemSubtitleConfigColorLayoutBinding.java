/*
 * Wraps media_list_item_subtitle_config_color_layout, whose FrameLayout root holds one ColorView
 * under media_item_cv_color. inflate delegates to bind, which either finds that single view and
 * returns the binding or throws NullPointerException naming the id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.subtitles.widget.ColorView;

import selnelio.medialib.R;

public final class MediaListItemSubtitleConfigColorLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ColorView mediaItemCvColor;

  private MediaListItemSubtitleConfigColorLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ColorView mediaItemCvColor) {
    this.rootView = rootView;
    this.mediaItemCvColor = mediaItemCvColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemSubtitleConfigColorLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent may be null; with it true, parent must be non-null or
   * addView throws.
   */
  @NonNull
  public static MediaListItemSubtitleConfigColorLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_list_item_subtitle_config_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemSubtitleConfigColorLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      // This is the only required id, so any failure here is reported as media_item_cv_color.
      id = R.id.media_item_cv_color;
      ColorView mediaItemCvColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemCvColor == null) {
        break missingId;
      }

      // Cast to FrameLayout, so a root view of a different type throws ClassCastException.
      return new MediaListItemSubtitleConfigColorLayoutBinding((FrameLayout) rootView, mediaItemCvColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
