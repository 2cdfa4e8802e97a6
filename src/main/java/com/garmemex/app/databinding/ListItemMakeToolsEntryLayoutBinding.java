/*
 * Binds a tools entry item: a RelativeLayout with an icon, a second ImageView and a name label.
 * inflate builds the view tree and always routes through bind, which resolves the three children
 * by id in declaration order. bind either returns a fully populated binding or throws, naming the
 * first child it could not find.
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

public final class ListItemMakeToolsEntryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivListItemEntryIcon;

  @NonNull
  public final ImageView ivListItemEntryNew;

  @NonNull
  public final TextView tvListItemEntryName;

  private ListItemMakeToolsEntryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivListItemEntryIcon, @NonNull ImageView ivListItemEntryNew,
      @NonNull TextView tvListItemEntryName) {
    this.rootView = rootView;
    this.ivListItemEntryIcon = ivListItemEntryIcon;
    this.ivListItemEntryNew = ivListItemEntryNew;
    this.tvListItemEntryName = tvListItemEntryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMakeToolsEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMakeToolsEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done separately, so the inflated root
    // rather than the parent reaches bind. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_make_tools_entry_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMakeToolsEntryLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every path that reaches the throw assigns id just before its break, which satisfies Java's
    // definite-assignment rule for the later getResourceName call.
    missingId: {
      ImageView ivListItemEntryIcon = ViewBindings.findChildViewById(rootView, R.id.iv_list_item_entry_icon);
      if (ivListItemEntryIcon == null) {
        id = R.id.iv_list_item_entry_icon;
        break missingId;
      }
      ImageView ivListItemEntryNew = ViewBindings.findChildViewById(rootView, R.id.iv_list_item_entry_new);
      if (ivListItemEntryNew == null) {
        id = R.id.iv_list_item_entry_new;
        break missingId;
      }
      TextView tvListItemEntryName = ViewBindings.findChildViewById(rootView, R.id.tv_list_item_entry_name);
      if (tvListItemEntryName == null) {
        id = R.id.tv_list_item_entry_name;
        break missingId;
      }
      // Children are found by searching each direct child of the root and that child's
      // descendants, so they may sit at any depth inside the RelativeLayout.
      return new ListItemMakeToolsEntryLayoutBinding((RelativeLayout) rootView, ivListItemEntryIcon,
          ivListItemEntryNew, tvListItemEntryName);
    }
    // Example: with both images present but tv_list_item_entry_name absent, only the third check
    // breaks, and the message names tv_list_item_entry_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
