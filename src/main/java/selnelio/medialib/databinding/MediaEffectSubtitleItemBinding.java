/*
 * Binds the effect subtitle item layout: a CheckRelativeLayout root containing a FrameLayout, a
 * CheckedView, an ImageView, a RoundCornerImageView, a ProgressBar and a TextView. The inflate
 * overloads create the view tree and hand its root to bind, which can also be called with any view
 * that has this structure. bind fetches each child by id and calls the private constructor only
 * after all are found, so every public field of an instance is non-null. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.selnelio.media.widget.CheckRelativeLayout;
import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;

public final class MediaEffectSubtitleItemBinding implements ViewBinding {
  @NonNull
  private final CheckRelativeLayout rootView;

  @NonNull
  public final FrameLayout flMediaItemIvThumbnail;

  @NonNull
  public final CheckedView mediaItemCvCheckStyle;

  @NonNull
  public final ImageView mediaItemIvDownloadIcon;

  @NonNull
  public final RoundCornerImageView mediaItemIvThumbnail;

  @NonNull
  public final ProgressBar mediaItemProgressBar;

  @NonNull
  public final TextView tvAdd;

  /**
   * Private, so callers cannot pass unchecked or null views; bind is the only caller.
   */
  private MediaEffectSubtitleItemBinding(@NonNull CheckRelativeLayout rootView,
      @NonNull FrameLayout flMediaItemIvThumbnail, @NonNull CheckedView mediaItemCvCheckStyle,
      @NonNull ImageView mediaItemIvDownloadIcon, @NonNull RoundCornerImageView mediaItemIvThumbnail,
      @NonNull ProgressBar mediaItemProgressBar, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.flMediaItemIvThumbnail = flMediaItemIvThumbnail;
    this.mediaItemCvCheckStyle = mediaItemCvCheckStyle;
    this.mediaItemIvDownloadIcon = mediaItemIvDownloadIcon;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaItemProgressBar = mediaItemProgressBar;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public CheckRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaEffectSubtitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEffectSubtitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the item's own root, which bind needs. When
    // attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.media_effect_subtitle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEffectSubtitleItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id pointing at the failed view for the
    // error below. Checks run top to bottom, so only the earliest missing view is named.
    missingId: {
      id = R.id.fl_media_item_iv_thumbnail;
      FrameLayout flMediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (flMediaItemIvThumbnail == null) {
        break missingId;
      }

      id = R.id.media_item_cv_check_style;
      CheckedView mediaItemCvCheckStyle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemCvCheckStyle == null) {
        break missingId;
      }

      id = R.id.media_item_iv_download_icon;
      ImageView mediaItemIvDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvDownloadIcon == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      RoundCornerImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      id = R.id.media_item_progress_bar;
      ProgressBar mediaItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root of another type throws
      // ClassCastException here.
      return new MediaEffectSubtitleItemBinding((CheckRelativeLayout) rootView,
          flMediaItemIvThumbnail, mediaItemCvCheckStyle, mediaItemIvDownloadIcon, mediaItemIvThumbnail,
          mediaItemProgressBar, tvAdd);
    }
    // For example, if tv_add is absent, id remains R.id.tv_add, and its resource name in
    // package:type/entry form is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
