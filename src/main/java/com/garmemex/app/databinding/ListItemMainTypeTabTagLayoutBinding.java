/*
 * Binds a tag item that pairs a SuperTextView label with a list area: the root LinearLayout, an
 * inner LinearLayout and a RecyclerViewWrapper. bind resolves three children by id and reuses the
 * root itself for llRoot, then passes all five references to the private constructor. Any missing
 * child ends in a NullPointerException that names its id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.SuperTextView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public final class ListItemMainTypeTabTagLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llListItemTypeTagList;

  /**
   * llRoot is the same object as rootView; unlike rootView it is public.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RecyclerViewWrapper rvListItemTypeTagList;

  @NonNull
  public final SuperTextView tvListItemTypeTag;

  private ListItemMainTypeTabTagLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llListItemTypeTagList, @NonNull LinearLayout llRoot,
      @NonNull RecyclerViewWrapper rvListItemTypeTagList,
      @NonNull SuperTextView tvListItemTypeTag) {
    this.rootView = rootView;
    this.llListItemTypeTagList = llListItemTypeTagList;
    this.llRoot = llRoot;
    this.rvListItemTypeTagList = rvListItemTypeTagList;
    this.tvListItemTypeTag = tvListItemTypeTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMainTypeTabTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMainTypeTabTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params but is not attached to during inflation, so the returned
    // view is this item's root. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_main_type_tab_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMainTypeTabTagLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout llListItemTypeTagList = ViewBindings.findChildViewById(rootView, R.id.ll_list_item_type_tag_list);
      if (llListItemTypeTagList == null) {
        id = R.id.ll_list_item_type_tag_list;
        break missingId;
      }

      // The root is cast rather than looked up by id, so it can never be reported missing; a root
      // that is not a LinearLayout throws ClassCastException instead.
      LinearLayout llRoot = (LinearLayout) rootView;

      RecyclerViewWrapper rvListItemTypeTagList = ViewBindings.findChildViewById(rootView, R.id.rv_list_item_type_tag_list);
      if (rvListItemTypeTagList == null) {
        id = R.id.rv_list_item_type_tag_list;
        break missingId;
      }

      SuperTextView tvListItemTypeTag = ViewBindings.findChildViewById(rootView, R.id.tv_list_item_type_tag);
      if (tvListItemTypeTag == null) {
        id = R.id.tv_list_item_type_tag;
        break missingId;
      }

      return new ListItemMainTypeTabTagLayoutBinding((LinearLayout) rootView,
          llListItemTypeTagList, llRoot, rvListItemTypeTagList, tvListItemTypeTag);
    }
    // Reached only through a break. For example, if rv_list_item_type_tag_list is absent after the
    // first lookup succeeded, id holds that list's id and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
