/*
 * Binds a layout whose FrameLayout root must contain one ImageView, exposing that image as a
 * non-null field. inflate inflates the layout and passes the root to bind, which checks for the
 * image and throws if it is absent, so a constructed instance always holds both views.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class PopwindowGuideNewFunctionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPopGuideNewFunction;

  private PopwindowGuideNewFunctionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPopGuideNewFunction) {
    this.rootView = rootView;
    this.ivPopGuideNewFunction = ivPopGuideNewFunction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowGuideNewFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowGuideNewFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout root; with attachToParent true
    // the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.popwindow_guide_new_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowGuideNewFunctionBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      // There is only one lookup, so whenever the throw below runs, id is
      // R.id.iv_pop_guide_new_function.
      id = R.id.iv_pop_guide_new_function;
      ImageView ivPopGuideNewFunction = ViewBindings.findChildViewById(rootView, id);
      if (ivPopGuideNewFunction == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new PopwindowGuideNewFunctionBinding((FrameLayout) rootView, ivPopGuideNewFunction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
