/*
 * Binds one grid cell of the media_album_item_data_delete layout: a CheckedRelativeLayout root
 * holding two thumbnail images, a video icon, a selection image, and duration and file-size text.
 * The inflate overloads create the cell and hand its root to bind, which can also take a root
 * inflated elsewhere. bind finds the six children by id in a fixed order. The private constructor
 * runs only when all six were found, so no field of a binding is null.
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

import com.prilanor.android.ui.custom.container.CheckedRelativeLayout;

import selnelio.medialib.R;

public final class MediaAlbumItemDataDeleteBinding implements ViewBinding {
  /**
   * Typed as CheckedRelativeLayout; bind casts the root to that class, so a root of another type
   * throws ClassCastException there.
   */
  @NonNull
  private final CheckedRelativeLayout rootView;

  @NonNull
  public final ImageView mediaIvAlbumThumbnail;

  @NonNull
  public final ImageView mediaIvAlbumThumbnailRect;

  @NonNull
  public final ImageView mediaIvAlbumVideoIcon;

  @NonNull
  public final ImageView mediaIvGridSelect;

  @NonNull
  public final TextView mediaTvAlbumDuration;

  @NonNull
  public final TextView mediaTvAlbumFileSize;

  /**
   * Reachable only through bind, which supplies the six children it found and the cast root.
   */
  private MediaAlbumItemDataDeleteBinding(@NonNull CheckedRelativeLayout rootView,
      @NonNull ImageView mediaIvAlbumThumbnail, @NonNull ImageView mediaIvAlbumThumbnailRect,
      @NonNull ImageView mediaIvAlbumVideoIcon, @NonNull ImageView mediaIvGridSelect,
      @NonNull TextView mediaTvAlbumDuration, @NonNull TextView mediaTvAlbumFileSize) {
    this.rootView = rootView;
    this.mediaIvAlbumThumbnail = mediaIvAlbumThumbnail;
    this.mediaIvAlbumThumbnailRect = mediaIvAlbumThumbnailRect;
    this.mediaIvAlbumVideoIcon = mediaIvAlbumVideoIcon;
    this.mediaIvGridSelect = mediaIvGridSelect;
    this.mediaTvAlbumDuration = mediaTvAlbumDuration;
    this.mediaTvAlbumFileSize = mediaTvAlbumFileSize;
  }

  @Override
  @NonNull
  public CheckedRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumItemDataDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the cell is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumItemDataDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the cell's root; true would return the parent,
    // breaking the cast and lookups in bind. Passing the parent still gives the root fitting
    // layout params.
    View root = inflater.inflate(R.layout.media_album_item_data_delete, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumItemDataDeleteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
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
      if (mediaIvAlbumVideoIcon == null) {
        break missingId;
      }

      // Both thumbnail images are required along with this one, so a cell layout that drops any of
      // the three image views cannot be bound.
      id = R.id.media_iv_grid_select;
      ImageView mediaIvGridSelect = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvGridSelect == null) {
        break missingId;
      }

      id = R.id.media_tv_album_duration;
      TextView mediaTvAlbumDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumDuration == null) {
        break missingId;
      }

      id = R.id.media_tv_album_file_size;
      TextView mediaTvAlbumFileSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumFileSize == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, in the order written above.
      return new MediaAlbumItemDataDeleteBinding((CheckedRelativeLayout) rootView,
          mediaIvAlbumThumbnail, mediaIvAlbumThumbnailRect, mediaIvAlbumVideoIcon, mediaIvGridSelect,
          mediaTvAlbumDuration, mediaTvAlbumFileSize);
    }
    // The message names the first child that failed. For example, with the video icon and the
    // file-size text both absent, it names media_iv_album_video_icon, because the block was left
    // before the later lookups ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
