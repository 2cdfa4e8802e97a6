/*
 * Wraps the dialog_photo_picker layout so callers reach its camera, album and cancel text views
 * and its root container through typed fields instead of repeated lookups. Callers either inflate
 * the layout through one of the two inflate overloads, both of which end in bind, or call bind
 * directly on a view they already hold. bind checks every required child and fails with the
 * resource name of the first absent one.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperLinearLayout;
import com.garmemex.app.R;

public final class DialogPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView cameraBtn;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Same object as the root, because bind casts the root view itself rather than looking up a
   * child, so llPop and getRoot() return one instance.
   */
  @NonNull
  public final SuperLinearLayout llPop;

  @NonNull
  public final TextView photoAlbumBtn;

  private DialogPhotoPickerBinding(@NonNull SuperLinearLayout rootView, @NonNull TextView cameraBtn,
      @NonNull TextView cancelBtn, @NonNull SuperLinearLayout llPop,
      @NonNull TextView photoAlbumBtn) {
    this.rootView = rootView;
    this.cameraBtn = cameraBtn;
    this.cancelBtn = cancelBtn;
    this.llPop = llPop;
    this.photoAlbumBtn = photoAlbumBtn;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards. When parent is non-null it
    // still supplies the layout params, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_btn;
      TextView cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      SuperLinearLayout llPop = (SuperLinearLayout) rootView;

      id = R.id.photo_album_btn;
      TextView photoAlbumBtn = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumBtn == null) {
        break missingId;
      }

      return new DialogPhotoPickerBinding((SuperLinearLayout) rootView, cameraBtn, cancelBtn,
          llPop, photoAlbumBtn);
    }
    // id holds whichever lookup failed. For example, a missing cancel_btn yields a name in
    // package:id/cancel_btn form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
