/*
 * Maps a horizontal list's load-more footer layout onto typed fields for an icon and a title text.
 * inflate builds the tree and passes the root to bind. bind requires a SuperLinearLayout root
 * containing both children and returns them wrapped with the root.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;
import com.prilanor.android.view.core.container.SuperLinearLayout;

public final class RecyclerItemHorizontalLoadMoreFooterBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private RecyclerItemHorizontalLoadMoreFooterBinding(@NonNull SuperLinearLayout rootView,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemHorizontalLoadMoreFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the footer's own layout_ attributes are not applied until a container
    // attaches it with parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemHorizontalLoadMoreFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, so the footer root is returned and, when
    // asked, added by hand. Adding needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_horizontal_load_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemHorizontalLoadMoreFooterBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Two lookups in order: if icon is missing, title is never searched and the exception names
    // icon; if only title is missing, it names title.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to SuperLinearLayout only after both children are found, and a different
      // root type throws ClassCastException.
      return new RecyclerItemHorizontalLoadMoreFooterBinding((SuperLinearLayout) rootView, icon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
