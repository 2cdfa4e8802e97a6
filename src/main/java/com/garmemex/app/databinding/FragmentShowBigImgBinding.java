/*
 * Binds the views of the fragment_show_big_img layout, whose root is a FrameLayout, to typed final
 * fields. inflate passes the new root to bind, which finds each child in order and throws a
 * NullPointerException naming the first one that is missing. A binding is built only when every
 * lookup succeeds.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RotateImageView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garmemex.app.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentShowBigImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubsamplingScaleImageView imageView;

  @NonNull
  public final GifImageView ivBigImg;

  /**
   * Not looked up: it holds the root FrameLayout itself, the same object as rootView.
   */
  @NonNull
  public final FrameLayout llRoot;

  @NonNull
  public final RotateImageView uiLoadingView;

  private FragmentShowBigImgBinding(@NonNull FrameLayout rootView,
      @NonNull SubsamplingScaleImageView imageView, @NonNull GifImageView ivBigImg,
      @NonNull FrameLayout llRoot, @NonNull RotateImageView uiLoadingView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivBigImg = ivBigImg;
    this.llRoot = llRoot;
    this.uiLoadingView = uiLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowBigImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout root is returned; attaching happens only through
    // addView below, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_show_big_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowBigImgBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      id = R.id.imageView;
      SubsamplingScaleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivBigImg;
      GifImageView ivBigImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBigImg == null) {
        break missingId;
      }

      // The cast comes after the first two lookups, so a root that is not a FrameLayout fails here
      // only if both imageView and ivBigImg were found.
      FrameLayout llRoot = (FrameLayout) rootView;

      id = R.id.ui_loading_view;
      RotateImageView uiLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (uiLoadingView == null) {
        break missingId;
      }

      // Reached only after ui_loading_view, the last lookup, succeeds.
      return new FragmentShowBigImgBinding((FrameLayout) rootView, imageView, ivBigImg, llRoot,
          uiLoadingView);
    }
    // Only a break reaches this point; for example, a missing ivBigImg yields its full resource
    // name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
