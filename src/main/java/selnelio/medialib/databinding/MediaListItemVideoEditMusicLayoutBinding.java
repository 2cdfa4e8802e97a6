/*
 * Gives typed access to the five child views of media_list_item_video_edit_music_layout under a
 * CheckRelativeLayout root: two ImageViews, a CheckedTextView, a RoundImageView and a ProgressBar.
 * inflate creates the layout and forwards its root to bind. bind looks up the five ids in field
 * order and builds the binding only when all exist; otherwise it throws, naming the first absent
 * id. getRoot returns the root with its CheckRelativeLayout type, so callers need no cast.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.RoundImageView;
import com.selnelio.media.widget.CheckRelativeLayout;

import selnelio.medialib.R;

public final class MediaListItemVideoEditMusicLayoutBinding implements ViewBinding {
  /**
   * Cast from the View given to bind; a root view of another class makes bind throw
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  private final CheckRelativeLayout rootView;

  @NonNull
  public final ImageView ivSelectBorder;

  @NonNull
  public final CheckedTextView mediaCtvItemTab;

  @NonNull
  public final RoundImageView mediaItemIvThumbnail;

  @NonNull
  public final ProgressBar mediaItemProgressBar;

  @NonNull
  public final ImageView mediaIvListItemDownloadIcon;

  private MediaListItemVideoEditMusicLayoutBinding(@NonNull CheckRelativeLayout rootView,
      @NonNull ImageView ivSelectBorder, @NonNull CheckedTextView mediaCtvItemTab,
      @NonNull RoundImageView mediaItemIvThumbnail, @NonNull ProgressBar mediaItemProgressBar,
      @NonNull ImageView mediaIvListItemDownloadIcon) {
    this.rootView = rootView;
    this.ivSelectBorder = ivSelectBorder;
    this.mediaCtvItemTab = mediaCtvItemTab;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaItemProgressBar = mediaItemProgressBar;
    this.mediaIvListItemDownloadIcon = mediaIvListItemDownloadIcon;
  }

  @Override
  @NonNull
  public CheckRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemVideoEditMusicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemVideoEditMusicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching is done below with addView, so the
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.media_list_item_video_edit_music_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemVideoEditMusicLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      // Checked first, so when several ids are missing, the error always names iv_select_border if
      // it is among them.
      id = R.id.iv_select_border;
      ImageView ivSelectBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectBorder == null) {
        break missingId;
      }

      id = R.id.media_ctv_item_tab;
      CheckedTextView mediaCtvItemTab = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvItemTab == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      RoundImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      // The staicking video music binding reads the same media_item_progress_bar and
      // media_iv_list_item_download_icon ids; each lookup is scoped to this root.
      id = R.id.media_item_progress_bar;
      ProgressBar mediaItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemProgressBar == null) {
        break missingId;
      }

      id = R.id.media_iv_list_item_download_icon;
      ImageView mediaIvListItemDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvListItemDownloadIcon == null) {
        break missingId;
      }

      return new MediaListItemVideoEditMusicLayoutBinding((CheckRelativeLayout) rootView,
          ivSelectBorder, mediaCtvItemTab, mediaItemIvThumbnail, mediaItemProgressBar,
          mediaIvListItemDownloadIcon);
    }
    // Example: with every view present except media_iv_list_item_download_icon, the four earlier
    // lookups succeed, id ends as R.id.media_iv_list_item_download_icon, and that name is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
