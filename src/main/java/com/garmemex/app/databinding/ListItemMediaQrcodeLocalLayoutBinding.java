/*
 * Binds a local QR code item: a RelativeLayout holding a CheckedView, an ImageView and a name
 * TextView. bind looks the three up by id, in that order, and constructs the binding only when all
 * of them exist. Otherwise it throws a NullPointerException whose message ends with the first
 * missing view's resource name.
 */
package com.garmemex.app.databinding;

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
import com.garmemex.app.R;

public final class ListItemMediaQrcodeLocalLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckedView cvStyle;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TextView tvName;

  private ListItemMediaQrcodeLocalLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static ListItemMediaQrcodeLocalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMediaQrcodeLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives parent-based layout params while returning
    // the item root for bind. Attaching by hand requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_media_qrcode_local_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMediaQrcodeLocalLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup's generic return type lets the result be assigned to CheckedView without a
      // cast. If the id belongs to a view of another type, the assignment throws
      // ClassCastException.
      CheckedView cvStyle = ViewBindings.findChildViewById(rootView, R.id.cv_style);
      if (cvStyle == null) {
        id = R.id.cv_style;
        break missingId;
      }
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, R.id.iv_qrcode);
      if (ivQrcode == null) {
        id = R.id.iv_qrcode;
        break missingId;
      }
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      return new ListItemMediaQrcodeLocalLayoutBinding((RelativeLayout) rootView, cvStyle, ivQrcode,
          tvName);
    }
    // The id is only a resource number, so it is mapped back to its name to make the error
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
