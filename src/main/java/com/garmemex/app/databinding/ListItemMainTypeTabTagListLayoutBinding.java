/*
 * Binds a FrameLayout item that contains one TextView. inflate creates the tree from its layout
 * resource and delegates to bind, which fails fast with the missing id's resource name if the
 * TextView is absent.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ListItemMainTypeTabTagListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvListItemTypeTagList;

  private ListItemMainTypeTabTagListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvListItemTypeTagList) {
    this.rootView = rootView;
    this.tvListItemTypeTagList = tvListItemTypeTagList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMainTypeTabTagListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMainTypeTabTagListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as the item root
    // while giving it parent-derived layout params. The manual attach below then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_main_type_tab_tag_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMainTypeTabTagListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its id and breaks out of this labeled block, jumping past the return
    // to the throw.
    missingId: {
      TextView tvListItemTypeTagList = ViewBindings.findChildViewById(rootView, R.id.tv_list_item_type_tag_list);
      if (tvListItemTypeTagList == null) {
        id = R.id.tv_list_item_type_tag_list;
        break missingId;
      }

      // Reached only when the lookup succeeded, so tvListItemTypeTagList is non-null as its
      // annotation states.
      return new ListItemMainTypeTabTagListLayoutBinding((FrameLayout) rootView,
          tvListItemTypeTagList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
