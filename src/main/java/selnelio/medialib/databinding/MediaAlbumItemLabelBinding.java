/*
 * Binds the media_album_item_label layout: a RelativeLayout root holding a CheckTextView used for
 * selection and a date TextView. Each inflate overload creates the row and passes its root to
 * bind. bind resolves both children by id before the private constructor runs, so a binding always
 * has both fields set.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.checked.CheckTextView;

import selnelio.medialib.R;

public final class MediaAlbumItemLabelBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so a root of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckTextView mediaCtvAlbumSelect;

  @NonNull
  public final TextView mediaTvAlbumDate;

  private MediaAlbumItemLabelBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckTextView mediaCtvAlbumSelect, @NonNull TextView mediaTvAlbumDate) {
    this.rootView = rootView;
    this.mediaCtvAlbumSelect = mediaCtvAlbumSelect;
    this.mediaTvAlbumDate = mediaTvAlbumDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is created unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumItemLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row's root rather than the parent; the parent is passed
    // only so matching layout params are set.
    View root = inflater.inflate(R.layout.media_album_item_label, parent, false);
    // A null parent here throws NullPointerException when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumItemLabelBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.media_ctv_album_select;
      CheckTextView mediaCtvAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvAlbumSelect == null) {
        break missingId;
      }

      id = R.id.media_tv_album_date;
      TextView mediaTvAlbumDate = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumDate == null) {
        break missingId;
      }

      return new MediaAlbumItemLabelBinding((RelativeLayout) rootView, mediaCtvAlbumSelect,
          mediaTvAlbumDate);
    }
    // If both children are missing, the message names media_ctv_album_select, the first lookup,
    // because the block is left before the date is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
