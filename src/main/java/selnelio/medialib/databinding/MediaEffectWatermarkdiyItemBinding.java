/*
 * Binds the watermark item layout, whose CheckRelativeLayout root contains a CheckedView, an
 * ImageView, a RoundCornerImageView and a ProgressBar. Inflating and binding both end in bind,
 * which resolves the four children by id and constructs the binding only when all are present, so
 * no public field is null. If one is missing, bind throws a NullPointerException naming the first
 * missing id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.selnelio.media.widget.CheckRelativeLayout;
import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;

public final class MediaEffectWatermarkdiyItemBinding implements ViewBinding {
  @NonNull
  private final CheckRelativeLayout rootView;

  @NonNull
  public final CheckedView mediaItemCvCheckStyle;

  @NonNull
  public final ImageView mediaItemIvDownloadIcon;

  @NonNull
  public final RoundCornerImageView mediaItemIvThumbnail;

  @NonNull
  public final ProgressBar mediaItemProgressBar;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private MediaEffectWatermarkdiyItemBinding(@NonNull CheckRelativeLayout rootView,
      @NonNull CheckedView mediaItemCvCheckStyle, @NonNull ImageView mediaItemIvDownloadIcon,
      @NonNull RoundCornerImageView mediaItemIvThumbnail,
      @NonNull ProgressBar mediaItemProgressBar) {
    this.rootView = rootView;
    this.mediaItemCvCheckStyle = mediaItemCvCheckStyle;
    this.mediaItemIvDownloadIcon = mediaItemIvDownloadIcon;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaItemProgressBar = mediaItemProgressBar;
  }

  @Override
  @NonNull
  public CheckRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaEffectWatermarkdiyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEffectWatermarkdiyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the returned view is its own root;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.media_effect_watermarkdiy_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEffectWatermarkdiyItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found. The
    // checks run in the order shown, so the first missing view wins.
    missingId: {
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

      // A root that is not a CheckRelativeLayout throws ClassCastException at this cast.
      return new MediaEffectWatermarkdiyItemBinding((CheckRelativeLayout) rootView,
          mediaItemCvCheckStyle, mediaItemIvDownloadIcon, mediaItemIvThumbnail, mediaItemProgressBar);
    }
    // For example, a missing progress bar leaves id at R.id.media_item_progress_bar, whose full
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
