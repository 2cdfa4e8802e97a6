/*
 * Maps a bottom-dialog list item onto typed fields: the item container, its name text and a
 * divider view. inflate creates the tree and passes the root to bind, which requires a FrameLayout
 * root holding all three children. Callers set text and click handling through the fields.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;
import com.noober.background.view.BLLinearLayout;

public final class LayoutBottomDialogItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLLinearLayout llItem;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final View vItemLine;

  private LayoutBottomDialogItemBinding(@NonNull FrameLayout rootView,
      @NonNull BLLinearLayout llItem, @NonNull TextView tvItemName, @NonNull View vItemLine) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvItemName = tvItemName;
    this.vItemLine = vItemLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The item is inflated without a parent, so the caller must attach it and supply layout
    // parameters, as an adapter or dialog would.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters, and attachment is done separately so that
    // the inflated root, not the parent, reaches bind. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bottom_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomDialogItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // If v_item_line is missing, ll_item and tv_item_name are already found and id still holds
    // v_item_line, so the message names it.
    missingId: {
      id = R.id.ll_item;
      BLLinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.v_item_line;
      View vItemLine = ViewBindings.findChildViewById(rootView, id);
      if (vItemLine == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the lookups
      // succeed.
      return new LayoutBottomDialogItemBinding((FrameLayout) rootView, llItem, tvItemName,
          vItemLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
