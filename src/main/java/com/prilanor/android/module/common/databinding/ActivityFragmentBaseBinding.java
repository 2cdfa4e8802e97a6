/*
 * Binds the activity_fragment_base layout, a title bar above a FrameLayout content area, to typed
 * fields. The inflate overloads produce the tree and pass it to bind, which requires both children
 * and otherwise throws a NullPointerException naming the missing ID.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.widget.ActionTitleBar;

public final class ActivityFragmentBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionTitleBar actionBar;

  /**
   * Exposed as a FrameLayout, so the layout must declare fl_content with that type or a subclass
   * of it.
   */
  @NonNull
  public final FrameLayout flContent;

  private ActivityFragmentBaseBinding(@NonNull LinearLayout rootView,
      @NonNull ActionTitleBar actionBar, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params; the view is attached only when
    // attachToParent is true, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_fragment_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentBaseBinding bind(@NonNull View rootView) {
    int id;
    // action_bar is checked before fl_content, so if both are absent the error reports action_bar.
    missingId: {
      id = R.id.action_bar;
      ActionTitleBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's outer element must be one.
      return new ActivityFragmentBaseBinding((LinearLayout) rootView, actionBar, flContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
