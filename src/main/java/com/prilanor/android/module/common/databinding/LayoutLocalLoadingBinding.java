/*
 * Maps a one-view loading layout onto a typed field holding its animation view. inflate adds the
 * layout into a caller-supplied parent and binds that parent, so the parent becomes the root. bind
 * only requires ivAnim among the root's descendants and takes any View as root without a cast.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.glide.lottie.LocalLottieAnimationView;
import com.prilanor.android.module.common.R;

import java.util.Objects;

public final class LayoutLocalLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LocalLottieAnimationView ivAnim;

  private LayoutLocalLoadingBinding(@NonNull View rootView,
      @NonNull LocalLottieAnimationView ivAnim) {
    this.rootView = rootView;
    this.ivAnim = ivAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocalLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no parentless overload, and a null parent fails here, before inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_local_loading, parent);
    // Binding parent rather than an inflated root makes getRoot return the caller's container. The
    // ivAnim search covers all of that container's descendants.
    return bind(parent);
  }

  @NonNull
  public static LayoutLocalLoadingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A single lookup, so the exception can only ever name ivAnim.
    missingId: {
      id = R.id.ivAnim;
      LocalLottieAnimationView ivAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim == null) {
        break missingId;
      }

      return new LayoutLocalLoadingBinding(rootView, ivAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
