/*
 * Holds references to the three child views of media_list_item_video_edit_logo_sticker_layout, two
 * ImageViews and a RoundImageView, under a RelativeLayout root. Inflation goes through bind. bind
 * resolves media_btn_list_item_edit_logo_sticker_del, media_item_iv_thumbnail and
 * media_list_item_video_edit_logo_sticker_apply in that order. It returns a binding only when all
 * three are present and otherwise throws with the first missing id.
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

import com.prilanor.android.ui.RoundImageView;

import selnelio.medialib.R;

public final class MediaListItemVideoEditLogoStickerLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout, so callers need no cast of their own.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mediaBtnListItemEditLogoStickerDel;

  @NonNull
  public final RoundImageView mediaItemIvThumbnail;

  @NonNull
  public final ImageView mediaListItemVideoEditLogoStickerApply;

  private MediaListItemVideoEditLogoStickerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mediaBtnListItemEditLogoStickerDel,
      @NonNull RoundImageView mediaItemIvThumbnail,
      @NonNull ImageView mediaListItemVideoEditLogoStickerApply) {
    this.rootView = rootView;
    this.mediaBtnListItemEditLogoStickerDel = mediaBtnListItemEditLogoStickerDel;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaListItemVideoEditLogoStickerApply = mediaListItemVideoEditLogoStickerApply;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemVideoEditLogoStickerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemVideoEditLogoStickerLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view afterwards keeps the returned View as this layout's
    // root in both attach modes, which bind relies on for its cast.
    View root = inflater.inflate(R.layout.media_list_item_video_edit_logo_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemVideoEditLogoStickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      id = R.id.media_btn_list_item_edit_logo_sticker_del;
      ImageView mediaBtnListItemEditLogoStickerDel = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnListItemEditLogoStickerDel == null) {
        break missingId;
      }

      // The music binding below uses the same media_item_iv_thumbnail id; each bind looks it up
      // only under its own root, so the two do not clash.
      id = R.id.media_item_iv_thumbnail;
      RoundImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      id = R.id.media_list_item_video_edit_logo_sticker_apply;
      ImageView mediaListItemVideoEditLogoStickerApply = ViewBindings.findChildViewById(rootView, id);
      if (mediaListItemVideoEditLogoStickerApply == null) {
        break missingId;
      }

      // All three lookups passed; the cast to RelativeLayout is the last step that can fail.
      return new MediaListItemVideoEditLogoStickerLayoutBinding((RelativeLayout) rootView,
          mediaBtnListItemEditLogoStickerDel, mediaItemIvThumbnail,
          mediaListItemVideoEditLogoStickerApply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
