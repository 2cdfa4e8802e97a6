/*
 * Binds a list item layout rooted in a RelativeLayout to three typed fields: a CheckedView, an
 * ImageView and a name TextView. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind. bind resolves all three children or throws,
 * naming the first one it could not find.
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

import com.selnelio.media.widget.CheckedView;

import selnelio.medialib.R;

public final class ListItemMediaQrcodeEditLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckedView cvStyle;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TextView tvName;

  private ListItemMediaQrcodeEditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckedView cvStyle, @NonNull ImageView ivQrcode, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cvStyle = cvStyle;
    this.ivQrcode = ivQrcode;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMediaQrcodeEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMediaQrcodeEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView, so bind always receives the item's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.list_item_media_qrcode_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMediaQrcodeEditLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    // The labeled block lets every failed lookup exit to one shared error path, with id still set
    // to the view that was not found. For example, if iv_qrcode is missing after cv_style
    // succeeds, the error reports iv_qrcode.
    missingId: {
      id = R.id.cv_style;
      CheckedView cvStyle = ViewBindings.findChildViewById(rootView, id);
      if (cvStyle == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Only reached when all three lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new ListItemMediaQrcodeEditLayoutBinding((RelativeLayout) rootView, cvStyle, ivQrcode,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
