/*
 * Binds a QR code style item: a RelativeLayout with a CheckedView and a rounded-corner image.
 * inflate always funnels into bind, which checks both children and either returns a binding with
 * non-null fields or throws, naming the first missing id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.selnelio.media.widget.CheckedView;
import com.garmemex.app.R;

public final class ListItemMediaQrcodeStyleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckedView cvStyle;

  @NonNull
  public final RoundCornerImageView ivQrcode;

  private ListItemMediaQrcodeStyleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckedView cvStyle, @NonNull RoundCornerImageView ivQrcode) {
    this.rootView = rootView;
    this.cvStyle = cvStyle;
    this.ivQrcode = ivQrcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMediaQrcodeStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMediaQrcodeStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflation so the returned view is this item's root and still gets
    // parent-derived layout params. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_media_qrcode_style_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMediaQrcodeStyleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported: if both children are missing, only cv_style is
    // named, because the first break skips the second lookup.
    missingId: {
      CheckedView cvStyle = ViewBindings.findChildViewById(rootView, R.id.cv_style);
      if (cvStyle == null) {
        id = R.id.cv_style;
        break missingId;
      }
      RoundCornerImageView ivQrcode = ViewBindings.findChildViewById(rootView, R.id.iv_qrcode);
      if (ivQrcode == null) {
        id = R.id.iv_qrcode;
        break missingId;
      }
      // The ids cv_style and iv_qrcode are also used by the local QR code item. Lookups resolve
      // under this root, so each binding gets its own views.
      return new ListItemMediaQrcodeStyleLayoutBinding((RelativeLayout) rootView, cvStyle, ivQrcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
