/*
 * Binds the effect list item layout, whose root is a CheckRelativeLayout containing a FrameLayout,
 * a CheckedView, an ImageView, a RoundCornerImageView, a ProgressBar and a TextView. Both inflate
 * overloads inflate the layout and pass the new root to bind. bind resolves each child by id in a
 * fixed order and only then calls the private constructor, so every public field of a returned
 * instance is non-null. An absent child makes bind throw a NullPointerException that names the
 * first missing id.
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

public final class MediaEffectListItemBinding implements ViewBinding {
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
   * Private, so the only way to get an instance is through bind, which checks every argument
   * first.
   */
  private MediaEffectListItemBinding(@NonNull CheckRelativeLayout rootView,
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
  public static MediaEffectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEffectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root itself, so bind gets the right view. If
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.media_effect_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEffectListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break out of this block, it names the view
    // that was not found. Views are checked in the order shown, so only the first absent one is
    // reported.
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

      // Casting the root throws ClassCastException if the layout's root is not a
      // CheckRelativeLayout.
      return new MediaEffectListItemBinding((CheckRelativeLayout) rootView, flMediaItemIvThumbnail,
          mediaItemCvCheckStyle, mediaItemIvDownloadIcon, mediaItemIvThumbnail, mediaItemProgressBar,
          tvAdd);
    }
    // For example, if the progress-bar lookup fails, id still equals R.id.media_item_progress_bar,
    // and its resource name becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
