/*
 * Gives typed access to the activity_base_action_bar_layout tree: a title bar, a content container
 * and the root itself. The inflate overloads create the tree and delegate to bind, which checks
 * the two child IDs in order and reports the first absent one in a NullPointerException. The
 * swipeBackLayout field and getRoot both refer to the same root object.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.widget.ActionTitleBar;

public final class ActivityBaseActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionTitleBar atBaseActionTitleBar;

  @NonNull
  public final LinearLayout flBaseActionBarContent;

  /**
   * Not looked up by ID: it is the root view, cast to LinearLayout, so it is always identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout swipeBackLayout;

  private ActivityBaseActionBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ActionTitleBar atBaseActionTitleBar,
      @NonNull LinearLayout flBaseActionBarContent, @NonNull LinearLayout swipeBackLayout) {
    this.rootView = rootView;
    this.atBaseActionTitleBar = atBaseActionTitleBar;
    this.flBaseActionBarContent = flBaseActionBarContent;
    this.swipeBackLayout = swipeBackLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when the caller asks to attach, so attaching happens
    // through a single addView call on the next line.
    View root = inflater.inflate(R.layout.activity_base_action_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseActionBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if the title bar is found but
    // fl_base_action_bar_content is not, id holds fl_base_action_bar_content's ID when the break
    // happens, the title bar is discarded, and the exception names only that content ID.
    missingId: {
      id = R.id.at_base_action_title_bar;
      ActionTitleBar atBaseActionTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (atBaseActionTitleBar == null) {
        break missingId;
      }

      id = R.id.fl_base_action_bar_content;
      LinearLayout flBaseActionBarContent = ViewBindings.findChildViewById(rootView, id);
      if (flBaseActionBarContent == null) {
        break missingId;
      }

      // The root is assigned from a cast rather than found by ID, so it can never trigger the
      // missing-view error; a root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout swipeBackLayout = (LinearLayout) rootView;

      return new ActivityBaseActionBarLayoutBinding((LinearLayout) rootView, atBaseActionTitleBar,
          flBaseActionBarContent, swipeBackLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
