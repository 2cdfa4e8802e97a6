/*
 * Binds the views of the media_select_cover_item layout to typed fields so callers reach them
 * without repeated lookups. Either inflate overload creates the layout and hands the new root to
 * bind, which checks that each required child exists and then builds the instance through the
 * private constructor. bind can also be called directly on a view inflated elsewhere. A missing
 * child ends in a NullPointerException naming its resource, and a root of another type fails the
 * cast.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.selnelio.media.widget.CheckRelativeLayout;

import selnelio.medialib.R;

public final class MediaSelectCoverItemBinding implements ViewBinding {
  @NonNull
  private final CheckRelativeLayout rootView;

  @NonNull
  public final CheckedTextView mediaCtvItemTab;

  @NonNull
  public final RoundCornerImageView mediaItemIvThumbnail;

  /**
   * Holds the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final CheckRelativeLayout rlSelectcover;

  private MediaSelectCoverItemBinding(@NonNull CheckRelativeLayout rootView,
      @NonNull CheckedTextView mediaCtvItemTab, @NonNull RoundCornerImageView mediaItemIvThumbnail,
      @NonNull CheckRelativeLayout rlSelectcover) {
    this.rootView = rootView;
    this.mediaCtvItemTab = mediaCtvItemTab;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.rlSelectcover = rlSelectcover;
  }

  @Override
  @NonNull
  public CheckRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSelectCoverItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSelectCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout parameters from the
    // parent without adding the view. Adding happens below only when asked, so a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.media_select_cover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSelectCoverItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      id = R.id.media_ctv_item_tab;
      CheckedTextView mediaCtvItemTab = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvItemTab == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      RoundCornerImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      // No lookup is made for this field because the root itself is this view, so a root that is
      // not a CheckRelativeLayout throws ClassCastException here.
      CheckRelativeLayout rlSelectcover = (CheckRelativeLayout) rootView;

      return new MediaSelectCoverItemBinding((CheckRelativeLayout) rootView, mediaCtvItemTab,
          mediaItemIvThumbnail, rlSelectcover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
