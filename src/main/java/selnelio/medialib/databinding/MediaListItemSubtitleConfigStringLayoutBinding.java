/*
 * Binds media_list_item_subtitle_config_string_layout, a FrameLayout root with one TextView at
 * media_item_tv_content. The one-argument inflate passes a null parent and false to the
 * three-argument form. That form inflates, optionally attaches, and hands the root to bind for the
 * lookup and cast.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaListItemSubtitleConfigStringLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null for the life of the binding, because bind throws before construction when this view
   * is absent.
   */
  @NonNull
  public final TextView mediaItemTvContent;

  private MediaListItemSubtitleConfigStringLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView mediaItemTvContent) {
    this.rootView = rootView;
    this.mediaItemTvContent = mediaItemTvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemSubtitleConfigStringLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemSubtitleConfigStringLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The lookup in bind runs after any addView, and attaching does not change which views sit
    // under the root, so both attach modes bind the same views.
    View root = inflater.inflate(R.layout.media_list_item_subtitle_config_string_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemSubtitleConfigStringLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      id = R.id.media_item_tv_content;
      TextView mediaItemTvContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemTvContent == null) {
        break missingId;
      }

      return new MediaListItemSubtitleConfigStringLayoutBinding((FrameLayout) rootView,
          mediaItemTvContent);
    }
    // Runs only when media_item_tv_content was missing, since that lookup holds the only break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
