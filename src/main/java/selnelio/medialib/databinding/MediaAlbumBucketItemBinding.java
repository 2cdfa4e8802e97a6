/*
 * Binds one bucket row from the media_album_bucket_item layout: a thumbnail image, name and size
 * text and a divider line under a RelativeLayout root. Inflating through either overload, or
 * calling bind on an existing root, resolves the four children by id. The private constructor runs
 * only when all four are found, so every field of a binding is non-null.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaAlbumBucketItemBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so a layout whose root has another type fails there
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mediaIvBucketThumbnail;

  @NonNull
  public final TextView mediaTvBucketName;

  @NonNull
  public final TextView mediaTvBucketSize;

  @NonNull
  public final View mediaViewBucketDivideLine;

  /**
   * Private; instances come only from bind, after each child has been found.
   */
  private MediaAlbumBucketItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mediaIvBucketThumbnail, @NonNull TextView mediaTvBucketName,
      @NonNull TextView mediaTvBucketSize, @NonNull View mediaViewBucketDivideLine) {
    this.rootView = rootView;
    this.mediaIvBucketThumbnail = mediaIvBucketThumbnail;
    this.mediaTvBucketName = mediaTvBucketName;
    this.mediaTvBucketSize = mediaTvBucketSize;
    this.mediaViewBucketDivideLine = mediaViewBucketDivideLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumBucketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row root gets no layout params from a parent until something else sets
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the row's own root; true would return the parent, and bind
    // would search the wrong view. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.media_album_bucket_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumBucketItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.media_iv_bucket_thumbnail;
      ImageView mediaIvBucketThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvBucketThumbnail == null) {
        break missingId;
      }

      id = R.id.media_tv_bucket_name;
      TextView mediaTvBucketName = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvBucketName == null) {
        break missingId;
      }

      id = R.id.media_tv_bucket_size;
      TextView mediaTvBucketSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvBucketSize == null) {
        break missingId;
      }

      id = R.id.media_view_bucket_divide_line;
      // Typed as a plain View, so any view class with this id satisfies the lookup.
      View mediaViewBucketDivideLine = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewBucketDivideLine == null) {
        break missingId;
      }

      return new MediaAlbumBucketItemBinding((RelativeLayout) rootView, mediaIvBucketThumbnail,
          mediaTvBucketName, mediaTvBucketSize, mediaViewBucketDivideLine);
    }
    // Names the first id that failed. For example, if the size text and the divider are both
    // missing, the message names media_tv_bucket_size, since the lookup of the divider never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
