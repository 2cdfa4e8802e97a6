/*
 * Binds the view_social layout, a FrameLayout root containing an ExpandGridView, a LinearLayout
 * and a RecyclerViewWrapper, all of them required. The inflate methods inflate the layout and pass
 * the root to bind. bind resolves the three children by id and constructs the binding, or throws
 * naming the first missing id. flLayout and getRoot return the same root object.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.ExpandGridView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public final class ViewSocialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final ExpandGridView gvPlatformLogin;

  @NonNull
  public final LinearLayout llNewStyle;

  @NonNull
  public final RecyclerViewWrapper rvPlatformSocial;

  private ViewSocialBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flLayout,
      @NonNull ExpandGridView gvPlatformLogin, @NonNull LinearLayout llNewStyle,
      @NonNull RecyclerViewWrapper rvPlatformSocial) {
    this.rootView = rootView;
    this.flLayout = flLayout;
    this.gvPlatformLogin = gvPlatformLogin;
    this.llNewStyle = llNewStyle;
    this.rvPlatformSocial = rvPlatformSocial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSocialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout parameters are not applied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; with attachToParent true it is added through
    // addView, so parent must not be null.
    View root = inflater.inflate(R.layout.view_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The root doubles as flLayout and is cast before any lookup, so a root that is not a
      // FrameLayout fails with ClassCastException before any missing-view check runs.
      FrameLayout flLayout = (FrameLayout) rootView;

      id = R.id.gv_platform_login;
      ExpandGridView gvPlatformLogin = ViewBindings.findChildViewById(rootView, id);
      if (gvPlatformLogin == null) {
        break missingId;
      }

      id = R.id.ll_new_style;
      LinearLayout llNewStyle = ViewBindings.findChildViewById(rootView, id);
      if (llNewStyle == null) {
        break missingId;
      }

      id = R.id.rv_platform_social;
      RecyclerViewWrapper rvPlatformSocial = ViewBindings.findChildViewById(rootView, id);
      if (rvPlatformSocial == null) {
        break missingId;
      }

      return new ViewSocialBinding((FrameLayout) rootView, flLayout, gvPlatformLogin, llNewStyle,
          rvPlatformSocial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
