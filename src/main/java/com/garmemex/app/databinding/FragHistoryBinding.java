/*
 * Keeps typed references into the frag_history view tree: an ImageView, a TagListView and the
 * LinearLayout root. inflate builds the tree and passes it to bind, which finds the children by
 * id, casts the root, and throws an error naming the first id it could not find. llHistory and
 * getRoot() return the same root object.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;

/**
 * View binding for the R.layout.frag_history layout file.
 */
public final class FragHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final TagListView tagView;

  private FragHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llHistory, @NonNull TagListView tagView) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.llHistory = llHistory;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView below does so only when asked, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.frag_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHistoryBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // llHistory is the root itself, cast rather than looked up; if iv_delete is found but the
      // root is not a LinearLayout, this throws ClassCastException before tag_view is checked.
      LinearLayout llHistory = (LinearLayout) rootView;

      id = R.id.tag_view;
      TagListView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      return new FragHistoryBinding((LinearLayout) rootView, ivDelete, llHistory, tagView);
    }
    // If iv_delete is missing, the break leaves id at R.id.iv_delete and tag_view is never looked
    // up, so the message names only that first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
