/*
 * Inflates the common_rv_refreshview_layout layout and binds its single RefreshStateView child by
 * id. The view is kept beside the FrameLayout root, so callers need no lookup of their own. The
 * inflate overloads feed their root into bind, which throws at once if the child is absent.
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

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class CommonRvRefreshviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  /**
   * Reached only through bind, so the field is set only after the lookup has succeeded.
   */
  private CommonRvRefreshviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRvRefreshviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRvRefreshviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout's root reaches bind while parent still supplies
    // its LayoutParams; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.common_rv_refreshview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRvRefreshviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.common_refresh_state_view;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view has this id.
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new CommonRvRefreshviewLayoutBinding((FrameLayout) rootView,
          commonRefreshStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id as package:id/common_refresh_state_view instead of a raw int.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
