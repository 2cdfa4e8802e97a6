/*
 * Gives typed access to the five child views of media_list_item_subtitle_config_font_layout under
 * a LinearLayout root: a FrameLayout, two ImageViews, a RoundView and a TextView. Callers either
 * inflate, which creates the view and passes it to bind, or call bind on a view they already have.
 * bind checks the ids in declaration order and throws on the first missing one, so every field of
 * a returned binding is non-null.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.RoundView;

import selnelio.medialib.R;

public final class MediaListItemSubtitleConfigFontLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mediaItemFlFontContainer;

  @NonNull
  public final ImageView mediaItemIvFontDownload;

  @NonNull
  public final ImageView mediaItemIvFontName;

  @NonNull
  public final RoundView mediaItemRvFontDownloading;

  @NonNull
  public final TextView mediaItemTvFontName;

  /**
   * Arguments arrive in the same order as the lookups in bind, one resolved child each.
   */
  private MediaListItemSubtitleConfigFontLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mediaItemFlFontContainer, @NonNull ImageView mediaItemIvFontDownload,
      @NonNull ImageView mediaItemIvFontName, @NonNull RoundView mediaItemRvFontDownloading,
      @NonNull TextView mediaItemTvFontName) {
    this.rootView = rootView;
    this.mediaItemFlFontContainer = mediaItemFlFontContainer;
    this.mediaItemIvFontDownload = mediaItemIvFontDownload;
    this.mediaItemIvFontName = mediaItemIvFontName;
    this.mediaItemRvFontDownloading = mediaItemRvFontDownloading;
    this.mediaItemTvFontName = mediaItemTvFontName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemSubtitleConfigFontLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemSubtitleConfigFontLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. attachToRoot false keeps
    // the return value as the root itself, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.media_list_item_subtitle_config_font_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on a view inflated elsewhere. It does one child lookup per id on every
   * call, so each rebind costs five lookups.
   */
  @NonNull
  public static MediaListItemSubtitleConfigFontLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      id = R.id.media_item_fl_font_container;
      FrameLayout mediaItemFlFontContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemFlFontContainer == null) {
        break missingId;
      }

      id = R.id.media_item_iv_font_download;
      ImageView mediaItemIvFontDownload = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvFontDownload == null) {
        break missingId;
      }

      id = R.id.media_item_iv_font_name;
      ImageView mediaItemIvFontName = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvFontName == null) {
        break missingId;
      }

      // Example: if the container and both ImageViews are found but media_item_rv_font_downloading
      // is absent, the block exits here. media_item_tv_font_name is never looked up, and the error
      // names the RoundView's id.
      id = R.id.media_item_rv_font_downloading;
      RoundView mediaItemRvFontDownloading = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemRvFontDownloading == null) {
        break missingId;
      }

      id = R.id.media_item_tv_font_name;
      TextView mediaItemTvFontName = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemTvFontName == null) {
        break missingId;
      }

      return new MediaListItemSubtitleConfigFontLayoutBinding((LinearLayout) rootView,
          mediaItemFlFontContainer, mediaItemIvFontDownload, mediaItemIvFontName,
          mediaItemRvFontDownloading, mediaItemTvFontName);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
