/*
 * Inflates the item_material_preview_image_type layout and holds typed references to its
 * FrameLayout root, a RotateImageView and an AppCompatImageView. Both inflate overloads lead to
 * bind, which looks up each child by id. Only when every lookup succeeds does bind call the
 * private constructor, so each public field is non-null once an instance exists.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.promote.R;
import com.prilanor.android.view.common.RotateImageView;

public final class ItemMaterialPreviewImageTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RotateImageView ivLoading;

  @NonNull
  public final AppCompatImageView ivPreview;

  private ItemMaterialPreviewImageTypeBinding(@NonNull FrameLayout rootView,
      @NonNull RotateImageView ivLoading, @NonNull AppCompatImageView ivPreview) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialPreviewImageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialPreviewImageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_material_preview_image_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialPreviewImageTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the last lookup, so a break leaves it naming the first missing
    // view. If ivLoading is found but iv_preview is absent, the message names iv_preview.
    missingId: {
      id = R.id.ivLoading;
      RotateImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemMaterialPreviewImageTypeBinding((FrameLayout) rootView, ivLoading, ivPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
