/*
 * Binds a sort option row in a popup, exposing a selection image, the content text and the root.
 * Only ivSelect and tvContent are looked up; tvTitle is the root view itself, so tvTitle and
 * getRoot() return the same object.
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

public final class ListItemSearchSortPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RelativeLayout tvTitle;

  /**
   * Reachable only from bind, which passes the root twice, as rootView and as tvTitle.
   */
  private ListItemSearchSortPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSelect, @NonNull TextView tvContent,
      @NonNull RelativeLayout tvTitle) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchSortPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchSortPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the row as the returned view; the parent, when given, still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.list_item_search_sort_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchSortPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, because findChildViewById searches descendants
      // only; throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout tvTitle = (RelativeLayout) rootView;

      return new ListItemSearchSortPopupBinding((RelativeLayout) rootView, ivSelect, tvContent,
          tvTitle);
    }
    // If tv_content is absent, id is R.id.tv_content at this point and the message ends with
    // package:id/tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
