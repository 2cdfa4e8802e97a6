/*
 * Binds a layout that is inflated straight into a parent supplied by the caller, so that parent
 * becomes the binding's root. inflate adds the layout's views to parent and then binds parent,
 * looking for iv_anim among its descendants.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class LayoutLocalLoadingViewBinding implements ViewBinding {
  /**
   * Plain View with no cast, because the root is whatever parent or view was passed to inflate or
   * bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivAnim;

  private LayoutLocalLoadingViewBinding(@NonNull View rootView, @NonNull ImageView ivAnim) {
    this.rootView = rootView;
    this.ivAnim = ivAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocalLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate below attaches the views to parent, so a parent is required; a null
    // one fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_local_loading_view, parent);
    // Binding parent gives the view that now holds the inflated children, where iv_anim is
    // searched.
    return bind(parent);
  }

  @NonNull
  public static LayoutLocalLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_anim;
      ImageView ivAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim == null) {
        break missingId;
      }

      return new LayoutLocalLoadingViewBinding(rootView, ivAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
