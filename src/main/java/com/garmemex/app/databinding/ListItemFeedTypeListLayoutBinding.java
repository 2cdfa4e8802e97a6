/*
 * Binds the feed type list item layout. inflate builds the view tree and hands it to bind, which
 * checks that the one required TextView is present and stores it with the RelativeLayout root. If
 * that TextView is absent, bind throws with the missing id's resource name.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ListItemFeedTypeListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvListItemFeedBackListName;

  private ListItemFeedTypeListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvListItemFeedBackListName) {
    this.rootView = rootView;
    this.tvListItemFeedBackListName = tvListItemFeedBackListName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFeedTypeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFeedTypeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-derived layout params
    // but keeps the returned view as the new root, which bind needs. addView then attaches it, so
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_feed_type_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFeedTypeListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup record its id and break straight to the throw below,
    // which skips the constructor call.
    missingId: {
      TextView tvListItemFeedBackListName = ViewBindings.findChildViewById(rootView, R.id.tv_list_item_feed_back_list_name);
      if (tvListItemFeedBackListName == null) {
        id = R.id.tv_list_item_feed_back_list_name;
        break missingId;
      }

      return new ListItemFeedTypeListLayoutBinding((RelativeLayout) rootView,
          tvListItemFeedBackListName);
    }
    // Maps the numeric id back to a readable package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
