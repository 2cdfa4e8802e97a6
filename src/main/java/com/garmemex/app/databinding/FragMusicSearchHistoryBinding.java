/*
 * Binds frag_music_search_history: an ImageView and a TagListView inside a LinearLayout root,
 * which is also exposed as llHistory. inflate builds the tree and passes it to bind. bind looks up
 * iv_delete, casts the root, then looks up tag_view, and throws an error naming the first child it
 * cannot find.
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
 * View binding for the R.layout.frag_music_search_history layout file.
 */
public final class FragMusicSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final TagListView tagView;

  private FragMusicSearchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDelete, @NonNull LinearLayout llHistory, @NonNull TagListView tagView) {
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
  public static FragMusicSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMusicSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the addView below throws NullPointerException;
    // otherwise the parent only supplies layout params.
    View root = inflater.inflate(R.layout.frag_music_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMusicSearchHistoryBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // Not a lookup: the root itself fills llHistory, so it and getRoot() are the same object; a
      // root that is not a LinearLayout throws ClassCastException here, after iv_delete is found.
      LinearLayout llHistory = (LinearLayout) rootView;

      id = R.id.tag_view;
      TagListView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      return new FragMusicSearchHistoryBinding((LinearLayout) rootView, ivDelete, llHistory,
          tagView);
    }
    // If both children are missing, id still holds R.id.iv_delete from the first failed lookup, so
    // that is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
