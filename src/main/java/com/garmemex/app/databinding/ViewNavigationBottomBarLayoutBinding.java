/*
 * Binds the view_navigation_bottom_bar_layout layout, a LinearLayout root holding three required
 * LinearLayout tabs named custom, left and right. inflate turns the layout resource into views and
 * hands the root to bind, and bind looks up each tab by id in that order. If any tab is absent,
 * bind throws a NullPointerException naming the first missing id. Otherwise it returns a binding
 * whose fields hold the views it found.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ViewNavigationBottomBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lineViewNavigationCustomTab;

  @NonNull
  public final LinearLayout lineViewNavigationLeftTab;

  @NonNull
  public final LinearLayout lineViewNavigationRightTab;

  private ViewNavigationBottomBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lineViewNavigationCustomTab,
      @NonNull LinearLayout lineViewNavigationLeftTab,
      @NonNull LinearLayout lineViewNavigationRightTab) {
    this.rootView = rootView;
    this.lineViewNavigationCustomTab = lineViewNavigationCustomTab;
    this.lineViewNavigationLeftTab = lineViewNavigationLeftTab;
    this.lineViewNavigationRightTab = lineViewNavigationRightTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not applied until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; attaching, when requested, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_navigation_bottom_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationBottomBarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.line_view_navigation_custom_tab;
      LinearLayout lineViewNavigationCustomTab = ViewBindings.findChildViewById(rootView, id);
      if (lineViewNavigationCustomTab == null) {
        break missingId;
      }

      id = R.id.line_view_navigation_left_tab;
      LinearLayout lineViewNavigationLeftTab = ViewBindings.findChildViewById(rootView, id);
      if (lineViewNavigationLeftTab == null) {
        break missingId;
      }

      id = R.id.line_view_navigation_right_tab;
      LinearLayout lineViewNavigationRightTab = ViewBindings.findChildViewById(rootView, id);
      if (lineViewNavigationRightTab == null) {
        break missingId;
      }

      return new ViewNavigationBottomBarLayoutBinding((LinearLayout) rootView,
          lineViewNavigationCustomTab, lineViewNavigationLeftTab, lineViewNavigationRightTab);
    }
    // Turns the numeric id into its resource name for the message; for example, a missing right
    // tab yields a message ending in line_view_navigation_right_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
