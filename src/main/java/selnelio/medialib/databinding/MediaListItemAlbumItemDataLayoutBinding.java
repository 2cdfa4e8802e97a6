/*
 * Wraps the album grid item layout, whose root is a CheckedRelativeLayout, in six typed child
 * views: two thumbnails, a selection image, a duration SuperTextView, a file-size TextView and a
 * mask View. Both inflate overloads end in bind. bind looks up the children in a fixed order and
 * builds the binding only when all six are present. The first absent child stops the search and is
 * the one named in the thrown NullPointerException, so a layout lacking several ids reports only
 * the earliest of them.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.SuperTextView;
import com.prilanor.android.ui.custom.container.CheckedRelativeLayout;

import selnelio.medialib.R;

public final class MediaListItemAlbumItemDataLayoutBinding implements ViewBinding {
  @NonNull
  private final CheckedRelativeLayout rootView;

  @NonNull
  public final ImageView mediaIvAlbumThumbnail;

  @NonNull
  public final ImageView mediaIvAlbumThumbnailRect;

  @NonNull
  public final ImageView mediaIvGridSelect;

  @NonNull
  public final SuperTextView mediaTvAlbumDuration;

  @NonNull
  public final TextView mediaTvAlbumFileSize;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View mediaViewAlbumMaskLayer;

  private MediaListItemAlbumItemDataLayoutBinding(@NonNull CheckedRelativeLayout rootView,
      @NonNull ImageView mediaIvAlbumThumbnail, @NonNull ImageView mediaIvAlbumThumbnailRect,
      @NonNull ImageView mediaIvGridSelect, @NonNull SuperTextView mediaTvAlbumDuration,
      @NonNull TextView mediaTvAlbumFileSize, @NonNull View mediaViewAlbumMaskLayer) {
    this.rootView = rootView;
    this.mediaIvAlbumThumbnail = mediaIvAlbumThumbnail;
    this.mediaIvAlbumThumbnailRect = mediaIvAlbumThumbnailRect;
    this.mediaIvGridSelect = mediaIvGridSelect;
    this.mediaTvAlbumDuration = mediaTvAlbumDuration;
    this.mediaTvAlbumFileSize = mediaTvAlbumFileSize;
    this.mediaViewAlbumMaskLayer = mediaViewAlbumMaskLayer;
  }

  @Override
  @NonNull
  public CheckedRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemAlbumItemDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemAlbumItemDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_list_item_album_item_data_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemAlbumItemDataLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_iv_album_thumbnail;
      // findChildViewById searches the root's descendants, and its result is cast to the declared
      // type at this assignment. A view with this id but a different class therefore throws
      // ClassCastException rather than yielding null.
      ImageView mediaIvAlbumThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvAlbumThumbnail == null) {
        break missingId;
      }

      id = R.id.media_iv_album_thumbnail_rect;
      ImageView mediaIvAlbumThumbnailRect = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvAlbumThumbnailRect == null) {
        break missingId;
      }

      id = R.id.media_iv_grid_select;
      ImageView mediaIvGridSelect = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvGridSelect == null) {
        break missingId;
      }

      id = R.id.media_tv_album_duration;
      SuperTextView mediaTvAlbumDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumDuration == null) {
        break missingId;
      }

      id = R.id.media_tv_album_file_size;
      TextView mediaTvAlbumFileSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumFileSize == null) {
        break missingId;
      }

      id = R.id.media_view_album_mask_layer;
      View mediaViewAlbumMaskLayer = ViewBindings.findChildViewById(rootView, id);
      // Example: if every id is present except media_view_album_mask_layer, the first five lookups
      // pass, id holds this one at the break, and the message names it.
      if (mediaViewAlbumMaskLayer == null) {
        break missingId;
      }

      // The cast assumes the view handed to bind is a CheckedRelativeLayout; any other root type
      // throws ClassCastException here, even after all six children were found.
      return new MediaListItemAlbumItemDataLayoutBinding((CheckedRelativeLayout) rootView,
          mediaIvAlbumThumbnail, mediaIvAlbumThumbnailRect, mediaIvGridSelect,
          mediaTvAlbumDuration, mediaTvAlbumFileSize, mediaViewAlbumMaskLayer);
    }
    // If the id is unknown to the resources, getResourceName raises Resources.NotFoundException
    // before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
