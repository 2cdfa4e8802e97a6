/*
 * Binds the main frame layout to typed fields. Its RelativeLayout root holds a content FrameLayout
 * and a NavigatorBar. inflate builds the tree from R.layout.activity_main_frame_layout and passes
 * the root to bind. bind requires both children before constructing the binding, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.module.mainframe.ui.NavigatorBar;

public final class ActivityMainFrameLayoutBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, and getRoot returns that narrower type. bind casts the root, so a layout
   * whose root is another class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final NavigatorBar nvMainBottomBar;

  private ActivityMainFrameLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContent, @NonNull NavigatorBar nvMainBottomBar) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.nvMainBottomBar = nvMainBottomBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, not the parent, so the cast in
    // bind applies to the right view. Attaching, when asked for, happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_main_frame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainFrameLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // flContent is looked up before nvMainBottomBar, so if both are missing the message names
      // fl_content.
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.nv_main_bottom_bar;
      NavigatorBar nvMainBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (nvMainBottomBar == null) {
        break missingId;
      }

      return new ActivityMainFrameLayoutBinding((RelativeLayout) rootView, flContent,
          nvMainBottomBar);
    }
    // getResourceName turns the remaining id into its full name, for example
    // com.garmemex.app:id/nv_main_bottom_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
