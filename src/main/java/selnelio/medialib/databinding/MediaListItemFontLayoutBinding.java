/*
 * Wraps the font list item, a CheckedLinearLayout root, in five typed children: a download button
 * image, an AppCompatImageView thumbnail, a ProgressView, a bottom-label TextView and a TextView
 * thumbnail. inflate passes the new tree to bind. bind resolves the children one by one and
 * returns a binding only when all five exist. The first missing id ends the search and is named in
 * the thrown exception.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.CheckedLinearLayout;
import com.prilanor.android.ui.custom.progress.ProgressView;

import selnelio.medialib.R;

public final class MediaListItemFontLayoutBinding implements ViewBinding {
  @NonNull
  private final CheckedLinearLayout rootView;

  @NonNull
  public final ImageView mediaBtnDownloadAction;

  /**
   * Declared as AppCompatImageView, so the view found under this id must be that class or a
   * subclass, or the lookup assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView mediaIvTypefaceThumb;

  /**
   * The ProgressView type is enforced the same way at bind time.
   */
  @NonNull
  public final ProgressView mediaProgressFontDownload;

  @NonNull
  public final TextView mediaTvItemBottomLabel;

  @NonNull
  public final TextView mediaTvTypefaceThumb;

  private MediaListItemFontLayoutBinding(@NonNull CheckedLinearLayout rootView,
      @NonNull ImageView mediaBtnDownloadAction,
      @NonNull AppCompatImageView mediaIvTypefaceThumb,
      @NonNull ProgressView mediaProgressFontDownload,
      @NonNull TextView mediaTvItemBottomLabel, @NonNull TextView mediaTvTypefaceThumb) {
    this.rootView = rootView;
    this.mediaBtnDownloadAction = mediaBtnDownloadAction;
    this.mediaIvTypefaceThumb = mediaIvTypefaceThumb;
    this.mediaProgressFontDownload = mediaProgressFontDownload;
    this.mediaTvItemBottomLabel = mediaTvItemBottomLabel;
    this.mediaTvTypefaceThumb = mediaTvTypefaceThumb;
  }

  @Override
  @NonNull
  public CheckedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemFontLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemFontLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; the view joins the parent solely through
    // the addView below.
    View root = inflater.inflate(R.layout.media_list_item_font_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemFontLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order follows the field order, from download button to typeface text, and decides
      // which id is reported first.
      id = R.id.media_btn_download_action;
      ImageView mediaBtnDownloadAction = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnDownloadAction == null) {
        break missingId;
      }

      id = R.id.media_iv_typeface_thumb;
      AppCompatImageView mediaIvTypefaceThumb = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvTypefaceThumb == null) {
        break missingId;
      }

      id = R.id.media_progress_font_download;
      // Example: if the first two views exist but media_progress_font_download does not, id stays
      // at this value after the break, and the message names it.
      ProgressView mediaProgressFontDownload = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressFontDownload == null) {
        break missingId;
      }

      id = R.id.media_tv_item_bottom_label;
      TextView mediaTvItemBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvItemBottomLabel == null) {
        break missingId;
      }

      id = R.id.media_tv_typeface_thumb;
      TextView mediaTvTypefaceThumb = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvTypefaceThumb == null) {
        break missingId;
      }

      // A non-CheckedLinearLayout root fails this cast even when all five children were found.
      return new MediaListItemFontLayoutBinding((CheckedLinearLayout) rootView,
          mediaBtnDownloadAction, mediaIvTypefaceThumb, mediaProgressFontDownload,
          mediaTvItemBottomLabel, mediaTvTypefaceThumb);
    }
    // getResourceName needs the id to exist in the view's resources; otherwise it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
