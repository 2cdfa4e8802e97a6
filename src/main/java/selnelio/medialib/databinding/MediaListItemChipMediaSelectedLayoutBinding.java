/*
 * Wraps the selected-media chip item, a RelativeLayout root with four ImageViews (a thumbnail, a
 * rectangular thumbnail, a video icon and a selection mark), in typed fields. inflate builds the
 * tree and passes it to bind. bind checks each id in turn and builds the binding only when all
 * four are found. A missing id makes bind throw a NullPointerException naming that id, and later
 * ids are then not checked.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaListItemChipMediaSelectedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mediaIvAlbumThumbnail;

  @NonNull
  public final ImageView mediaIvAlbumThumbnailRect;

  @NonNull
  public final ImageView mediaIvAlbumVideoIcon;

  @NonNull
  public final ImageView mediaIvGridSelect;

  private MediaListItemChipMediaSelectedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mediaIvAlbumThumbnail, @NonNull ImageView mediaIvAlbumThumbnailRect,
      @NonNull ImageView mediaIvAlbumVideoIcon, @NonNull ImageView mediaIvGridSelect) {
    this.rootView = rootView;
    this.mediaIvAlbumThumbnail = mediaIvAlbumThumbnail;
    this.mediaIvAlbumThumbnailRect = mediaIvAlbumThumbnailRect;
    this.mediaIvAlbumVideoIcon = mediaIvAlbumVideoIcon;
    this.mediaIvGridSelect = mediaIvGridSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemChipMediaSelectedLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemChipMediaSelectedLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; attaching is done separately by addView,
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.media_list_item_chip_media_selected_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemChipMediaSelectedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in the order thumbnail, thumbnail rect, video icon, grid select, and that order
      // decides which id is reported when several are missing.
      id = R.id.media_iv_album_thumbnail;
      ImageView mediaIvAlbumThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvAlbumThumbnail == null) {
        break missingId;
      }

      id = R.id.media_iv_album_thumbnail_rect;
      ImageView mediaIvAlbumThumbnailRect = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvAlbumThumbnailRect == null) {
        break missingId;
      }

      id = R.id.media_iv_album_video_icon;
      ImageView mediaIvAlbumVideoIcon = ViewBindings.findChildViewById(rootView, id);
      // Example: if the thumbnail and the rect are found but this icon is not, the break leaves id
      // as media_iv_album_video_icon, and grid select is never looked up.
      if (mediaIvAlbumVideoIcon == null) {
        break missingId;
      }

      id = R.id.media_iv_grid_select;
      ImageView mediaIvGridSelect = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvGridSelect == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException; the four
      // children are stored in constructor argument order.
      return new MediaListItemChipMediaSelectedLayoutBinding((RelativeLayout) rootView,
          mediaIvAlbumThumbnail, mediaIvAlbumThumbnailRect, mediaIvAlbumVideoIcon, mediaIvGridSelect);
    }
    // The id is resolved to its resource name so the exception text identifies the view by name,
    // not by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
