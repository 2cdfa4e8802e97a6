/*
 * Holds typed references to the five child views of media_list_item_staicking_video_music_layout
 * under a LinearLayout root, so callers don't look them up themselves. Both inflate overloads end
 * in bind. bind looks up the child ids in a fixed order and builds the instance only when all are
 * found. Otherwise it throws, naming the first id it could not find.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.RoundImageView;
import com.prilanor.android.view.core.checked.CheckTextView;

import selnelio.medialib.R;

public final class MediaListItemStaickingVideoMusicLayoutBinding implements ViewBinding {
  /**
   * Set to the view passed to bind, cast to LinearLayout; a root of any other type makes that cast
   * throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar mediaItemProgressBar;

  @NonNull
  public final ImageView mediaIvListItemDownloadIcon;

  @NonNull
  public final ImageView mediaIvListItemStickingVideoMusicBg;

  @NonNull
  public final RoundImageView mediaIvListItemStickingVideoMusicImg;

  @NonNull
  public final CheckTextView mediaTvListItemStickingVideoMusicName;

  /**
   * Private, so the only way to get an instance is bind, which passes only views it has already
   * found non-null.
   */
  private MediaListItemStaickingVideoMusicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar mediaItemProgressBar,
      @NonNull ImageView mediaIvListItemDownloadIcon,
      @NonNull ImageView mediaIvListItemStickingVideoMusicBg,
      @NonNull RoundImageView mediaIvListItemStickingVideoMusicImg,
      @NonNull CheckTextView mediaTvListItemStickingVideoMusicName) {
    this.rootView = rootView;
    this.mediaItemProgressBar = mediaItemProgressBar;
    this.mediaIvListItemDownloadIcon = mediaIvListItemDownloadIcon;
    this.mediaIvListItemStickingVideoMusicBg = mediaIvListItemStickingVideoMusicBg;
    this.mediaIvListItemStickingVideoMusicImg = mediaIvListItemStickingVideoMusicImg;
    this.mediaTvListItemStickingVideoMusicName = mediaTvListItemStickingVideoMusicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent until
   * it is added somewhere.
   */
  @NonNull
  public static MediaListItemStaickingVideoMusicLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemStaickingVideoMusicLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies layout params and
    // the returned View is the layout root itself, which bind needs; with true the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.media_list_item_staicking_video_music_layout, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemStaickingVideoMusicLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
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

      id = R.id.media_iv_list_item_sticking_video_music_bg;
      ImageView mediaIvListItemStickingVideoMusicBg = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvListItemStickingVideoMusicBg == null) {
        break missingId;
      }

      id = R.id.media_iv_list_item_sticking_video_music_img;
      RoundImageView mediaIvListItemStickingVideoMusicImg = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvListItemStickingVideoMusicImg == null) {
        break missingId;
      }

      id = R.id.media_tv_list_item_sticking_video_music_name;
      CheckTextView mediaTvListItemStickingVideoMusicName = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvListItemStickingVideoMusicName == null) {
        break missingId;
      }

      return new MediaListItemStaickingVideoMusicLayoutBinding((LinearLayout) rootView,
          mediaItemProgressBar, mediaIvListItemDownloadIcon, mediaIvListItemStickingVideoMusicBg,
          mediaIvListItemStickingVideoMusicImg, mediaTvListItemStickingVideoMusicName);
    }
    // Example: if the progress bar is found but media_iv_list_item_download_icon is not, id still
    // holds R.id.media_iv_list_item_download_icon, and the message carries its full resource name
    // in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
