/*
 * Binds the three required children of media_selectable_head_item (a check mark, a thumbnail and a
 * remove icon) to typed fields under a CheckRelativeLayout root. inflate builds the layout and
 * passes it to bind, which looks up each child by id in turn. It constructs the instance only once
 * all three are found. The first absent child stops the lookups and becomes a NullPointerException
 * that names that id's resource.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.selnelio.media.widget.CheckRelativeLayout;
import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;

public final class MediaSelectableHeadItemBinding implements ViewBinding {
  @NonNull
  private final CheckRelativeLayout rootView;

  @NonNull
  public final CheckedView mediaItemCvCheckStyle;

  @NonNull
  public final RoundCornerImageView mediaItemIvThumbnail;

  @NonNull
  public final ImageView mediaIvHeadRemove;

  private MediaSelectableHeadItemBinding(@NonNull CheckRelativeLayout rootView,
      @NonNull CheckedView mediaItemCvCheckStyle, @NonNull RoundCornerImageView mediaItemIvThumbnail,
      @NonNull ImageView mediaIvHeadRemove) {
    this.rootView = rootView;
    this.mediaItemCvCheckStyle = mediaItemCvCheckStyle;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
    this.mediaIvHeadRemove = mediaIvHeadRemove;
  }

  @Override
  @NonNull
  public CheckRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSelectableHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSelectableHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets its layout parameters. The view is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.media_selectable_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSelectableHeadItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are absent only the first is reported.
      // For example, with the check mark present but the thumbnail absent, id still holds
      // media_item_iv_thumbnail at the break, and that name appears in the message.
      id = R.id.media_item_cv_check_style;
      CheckedView mediaItemCvCheckStyle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemCvCheckStyle == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      RoundCornerImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      id = R.id.media_iv_head_remove;
      ImageView mediaIvHeadRemove = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvHeadRemove == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new MediaSelectableHeadItemBinding((CheckRelativeLayout) rootView,
          mediaItemCvCheckStyle, mediaItemIvThumbnail, mediaIvHeadRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
