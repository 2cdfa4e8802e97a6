/*
 * Binds the media_album_pick_bar_item layout to typed view references. inflate builds the view
 * tree and passes its root to bind, which finds the two image views and wraps them, with the root,
 * in one holder whose fields never change. bind also works on a tree that was inflated elsewhere,
 * but it casts the root to SuperRelativeLayout and throws if a required child is absent.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperRelativeLayout;

import selnelio.medialib.R;

public final class MediaAlbumPickBarItemBinding implements ViewBinding {
  @NonNull
  private final SuperRelativeLayout rootView;

  @NonNull
  public final ImageView mediaIvAlbumThumbnail;

  @NonNull
  public final ImageView mediaIvMvRemove;

  private MediaAlbumPickBarItemBinding(@NonNull SuperRelativeLayout rootView,
      @NonNull ImageView mediaIvAlbumThumbnail, @NonNull ImageView mediaIvMvRemove) {
    this.rootView = rootView;
    this.mediaIvAlbumThumbnail = mediaIvAlbumThumbnail;
    this.mediaIvMvRemove = mediaIvMvRemove;
  }

  @Override
  @NonNull
  public SuperRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumPickBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumPickBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because the view is attached by hand just
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.media_album_pick_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumPickBarItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.media_iv_album_thumbnail;
      ImageView mediaIvAlbumThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvAlbumThumbnail == null) {
        break missingId;
      }

      id = R.id.media_iv_mv_remove;
      ImageView mediaIvMvRemove = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvMvRemove == null) {
        break missingId;
      }

      // A root of any other type fails this cast with a ClassCastException instead of the
      // missing-view error.
      return new MediaAlbumPickBarItemBinding((SuperRelativeLayout) rootView, mediaIvAlbumThumbnail,
          mediaIvMvRemove);
    }
    // Example: if the thumbnail is found but media_iv_mv_remove is absent, id still holds
    // media_iv_mv_remove, and the message carries its full resource name, ending in
    // id/media_iv_mv_remove.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
