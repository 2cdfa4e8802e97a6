/*
 * Binds media_thumb_list_item: an index label, a check mark and a thumbnail image held under a
 * CheckRelativeLayout root. inflate builds the view and calls bind, which looks up the three
 * children in that order. It constructs the instance only when all three are found. The first
 * missing child ends the lookups and is reported by resource name in a NullPointerException, and a
 * root of another type throws ClassCastException.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.checked.CheckTextView;
import com.selnelio.media.widget.CheckRelativeLayout;
import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;

public final class MediaThumbListItemBinding implements ViewBinding {
  @NonNull
  private final CheckRelativeLayout rootView;

  @NonNull
  public final CheckTextView mediaItemCtvThumbIndex;

  @NonNull
  public final CheckedView mediaItemCvCheckStyle;

  /**
   * Typed as the ConstraintLayout ImageFilterView, so its API beyond ImageView is reachable
   * through this field without a cast.
   */
  @NonNull
  public final ImageFilterView mediaItemIvThumbnail;

  private MediaThumbListItemBinding(@NonNull CheckRelativeLayout rootView,
      @NonNull CheckTextView mediaItemCtvThumbIndex, @NonNull CheckedView mediaItemCvCheckStyle,
      @NonNull ImageFilterView mediaItemIvThumbnail) {
    this.rootView = rootView;
    this.mediaItemCtvThumbIndex = mediaItemCtvThumbIndex;
    this.mediaItemCvCheckStyle = mediaItemCvCheckStyle;
    this.mediaItemIvThumbnail = mediaItemIvThumbnail;
  }

  @Override
  @NonNull
  public CheckRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaThumbListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaThumbListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but the view is attached only below and only when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.media_thumb_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaThumbListItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      // If the index label is present but the check mark is absent, the break happens with id set
      // to media_item_cv_check_style. The thumbnail is then never searched for.
      id = R.id.media_item_ctv_thumb_index;
      CheckTextView mediaItemCtvThumbIndex = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemCtvThumbIndex == null) {
        break missingId;
      }

      id = R.id.media_item_cv_check_style;
      CheckedView mediaItemCvCheckStyle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemCvCheckStyle == null) {
        break missingId;
      }

      id = R.id.media_item_iv_thumbnail;
      ImageFilterView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIvThumbnail == null) {
        break missingId;
      }

      return new MediaThumbListItemBinding((CheckRelativeLayout) rootView,
          mediaItemCtvThumbIndex, mediaItemCvCheckStyle, mediaItemIvThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
