/*
 * Inflates the material preview dialog layout and exposes its frame root and five children as
 * typed fields: a close icon, a title bar frame, two text views and a ViewPager. inflate feeds the
 * inflated root into bind, which checks each child in order. bind builds the binding only when no
 * child is missing; otherwise it throws with the missing id's resource name.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.module.promote.R;
import com.prilanor.android.view.core.container.SuperFrameLayout;

public final class DialogMaterialPreviewBinding implements ViewBinding {
  @NonNull
  private final SuperFrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final SuperFrameLayout sflTitleBar;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final ViewPager vpPreview;

  private DialogMaterialPreviewBinding(@NonNull SuperFrameLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull SuperFrameLayout sflTitleBar,
      @NonNull TextView tvPageIndex, @NonNull TextView tvVolume, @NonNull ViewPager vpPreview) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.sflTitleBar = sflTitleBar;
    this.tvPageIndex = tvPageIndex;
    this.tvVolume = tvVolume;
    this.vpPreview = vpPreview;
  }

  @Override
  @NonNull
  public SuperFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaterialPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaterialPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root for bind, while the
    // parent still supplies LayoutParams. addView then attaches the root, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_material_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaterialPreviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Example: if only vpPreview is absent, the first four lookups succeed, id ends as
    // R.id.vpPreview, and the message ends with ":id/vpPreview".
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.sflTitleBar;
      SuperFrameLayout sflTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sflTitleBar == null) {
        break missingId;
      }

      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }

      id = R.id.tvVolume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.vpPreview;
      ViewPager vpPreview = ViewBindings.findChildViewById(rootView, id);
      if (vpPreview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a SuperFrameLayout; passing any other view fails
      // here even after all children were found.
      return new DialogMaterialPreviewBinding((SuperFrameLayout) rootView, ivClose, sflTitleBar,
          tvPageIndex, tvVolume, vpPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
