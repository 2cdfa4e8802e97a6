/*
 * Binds the three required children of the view_item_navigation_bar_layout layout, whose root is a
 * RelativeLayout: an unread image, an unread message text and a title text. Instances come from
 * inflate, which hands the inflated root to bind, or from bind called on a root the caller already
 * has. bind looks the children up in a fixed order and stops at the first one missing, so the
 * exception names only that id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ViewItemNavigationBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemNavigationBarUnread;

  @NonNull
  public final TextView ivItemNavigationBarUnreadMsg;

  @NonNull
  public final TextView tvItemNavigationBarTitle;

  private ViewItemNavigationBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemNavigationBarUnread,
      @NonNull TextView ivItemNavigationBarUnreadMsg, @NonNull TextView tvItemNavigationBarTitle) {
    this.rootView = rootView;
    this.ivItemNavigationBarUnread = ivItemNavigationBarUnread;
    this.ivItemNavigationBarUnreadMsg = ivItemNavigationBarUnreadMsg;
    this.tvItemNavigationBarTitle = tvItemNavigationBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemNavigationBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout parameters stay unresolved until the view is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemNavigationBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; when attachToParent is true the view is added by addView,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_item_navigation_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemNavigationBarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_item_navigation_bar_unread;
      ImageView ivItemNavigationBarUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivItemNavigationBarUnread == null) {
        break missingId;
      }

      id = R.id.iv_item_navigation_bar_unread_msg;
      TextView ivItemNavigationBarUnreadMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemNavigationBarUnreadMsg == null) {
        break missingId;
      }

      id = R.id.tv_item_navigation_bar_title;
      TextView tvItemNavigationBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemNavigationBarTitle == null) {
        break missingId;
      }

      // All three lookups succeeded at this point; the root itself is stored as the binding's root
      // and is not searched for by id.
      return new ViewItemNavigationBarLayoutBinding((RelativeLayout) rootView,
          ivItemNavigationBarUnread, ivItemNavigationBarUnreadMsg, tvItemNavigationBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
