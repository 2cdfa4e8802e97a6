/*
 * Binds frag_music_hot_search, giving typed access to a TagListView and a TextView under a
 * LinearLayout root. inflate creates the tree and passes it to bind, which needs both children to
 * be present and reports the first missing one by its resource name.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;

/**
 * View binding for the R.layout.frag_music_hot_search layout file.
 */
public final class FragMusicHotSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagListView tagView;

  @NonNull
  public final TextView tvHotSearch;

  private FragMusicHotSearchBinding(@NonNull LinearLayout rootView, @NonNull TagListView tagView,
      @NonNull TextView tvHotSearch) {
    this.rootView = rootView;
    this.tagView = tagView;
    this.tvHotSearch = tvHotSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMusicHotSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMusicHotSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; if attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.frag_music_hot_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMusicHotSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      // tag_view is looked up before tv_hot_search, so it is the name reported when both are
      // absent.
      id = R.id.tag_view;
      TagListView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tv_hot_search;
      TextView tvHotSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvHotSearch == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root that is not a LinearLayout
      // throws ClassCastException only when both children exist.
      return new FragMusicHotSearchBinding((LinearLayout) rootView, tagView, tvHotSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
