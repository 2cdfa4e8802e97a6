/*
 * Binds a small share item layout holding an icon ImageView and a name TextView under a
 * LinearLayout root. inflate builds the views and passes the root to bind. bind resolves the icon,
 * then the name, and either returns a binding with both set or throws naming the missing id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ListItemCommonShareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCommonShareIcon;

  @NonNull
  public final TextView tvCommonShareName;

  private ListItemCommonShareLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCommonShareIcon, @NonNull TextView tvCommonShareName) {
    this.rootView = rootView;
    this.ivCommonShareIcon = ivCommonShareIcon;
    this.tvCommonShareName = tvCommonShareName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommonShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and its layout attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommonShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_common_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommonShareLayoutBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child view that is not found.
    int id;
    missingId: {
      // If the icon is missing, the name is never looked up and the message names
      // ivCommonShareIcon.
      id = R.id.ivCommonShareIcon;
      ImageView ivCommonShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonShareIcon == null) {
        break missingId;
      }

      id = R.id.tvCommonShareName;
      TextView tvCommonShareName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonShareName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Any other root class throws ClassCastException rather
      // than the missing-id error.
      return new ListItemCommonShareLayoutBinding((LinearLayout) rootView, ivCommonShareIcon,
          tvCommonShareName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
