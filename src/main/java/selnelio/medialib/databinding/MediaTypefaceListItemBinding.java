/*
 * Binds media_typeface_list_item to a RelativeLayout root holding an ImageView, a ProgressView and
 * a TextView. Both inflate overloads hand the new tree to bind, which looks up the three children
 * by ID in that order and throws on the first one absent.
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

import com.prilanor.android.ui.custom.progress.ProgressView;

import selnelio.medialib.R;

public final class MediaTypefaceListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mediaBtnDownloadAction;

  @NonNull
  public final ProgressView mediaProgressFontDownload;

  @NonNull
  public final TextView mediaTvTypefaceThumb;

  private MediaTypefaceListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mediaBtnDownloadAction, @NonNull ProgressView mediaProgressFontDownload,
      @NonNull TextView mediaTvTypefaceThumb) {
    this.rootView = rootView;
    this.mediaBtnDownloadAction = mediaBtnDownloadAction;
    this.mediaProgressFontDownload = mediaProgressFontDownload;
    this.mediaTvTypefaceThumb = mediaTvTypefaceThumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaTypefaceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaTypefaceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets LayoutParams from parent but is not attached by the inflater; it is added by
    // hand only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.media_typeface_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaTypefaceListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its lookup, so breaking out of this block leaves the ID of
    // the first missing child for the error message.
    missingId: {
      id = R.id.media_btn_download_action;
      ImageView mediaBtnDownloadAction = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnDownloadAction == null) {
        break missingId;
      }

      id = R.id.media_progress_font_download;
      ProgressView mediaProgressFontDownload = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressFontDownload == null) {
        break missingId;
      }

      id = R.id.media_tv_typeface_thumb;
      TextView mediaTvTypefaceThumb = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvTypefaceThumb == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other root type throws ClassCastException at
      // this cast.
      return new MediaTypefaceListItemBinding((RelativeLayout) rootView, mediaBtnDownloadAction,
          mediaProgressFontDownload, mediaTvTypefaceThumb);
    }
    // getResourceName turns the numeric ID into its package:type/entry name; for example, it gives
    // the name of media_progress_font_download when only the ProgressView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
