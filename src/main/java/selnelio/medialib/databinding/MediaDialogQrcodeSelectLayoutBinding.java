/*
 * Binds the QR-code selection dialog layout, whose SuperLinearLayout root holds three TextViews:
 * tv_cancel, tv_fromalbum and tv_fromurl. inflate builds the layout from its resource and hands
 * the root to bind. bind looks the children up by id in that order and returns a binding only when
 * all three exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperLinearLayout;

import selnelio.medialib.R;

public final class MediaDialogQrcodeSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFromalbum;

  @NonNull
  public final TextView tvFromurl;

  /**
   * Private, so every instance comes from bind and holds only views that were found.
   */
  private MediaDialogQrcodeSelectLayoutBinding(@NonNull SuperLinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvFromalbum, @NonNull TextView tvFromurl) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvFromalbum = tvFromalbum;
    this.tvFromurl = tvFromurl;
  }

  /**
   * Returns the root with its SuperLinearLayout type, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogQrcodeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed and nothing is attached; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogQrcodeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. When attachToParent is
    // true, the root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.media_dialog_qrcode_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogQrcodeSelectLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // If tv_cancel is missing, the error names it straight away and neither tv_fromalbum nor
    // tv_fromurl is searched.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_fromalbum;
      TextView tvFromalbum = ViewBindings.findChildViewById(rootView, id);
      if (tvFromalbum == null) {
        break missingId;
      }

      id = R.id.tv_fromurl;
      TextView tvFromurl = ViewBindings.findChildViewById(rootView, id);
      if (tvFromurl == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the view given to bind is not a SuperLinearLayout.
      return new MediaDialogQrcodeSelectLayoutBinding((SuperLinearLayout) rootView, tvCancel,
          tvFromalbum, tvFromurl);
    }
    // Converts the failing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
