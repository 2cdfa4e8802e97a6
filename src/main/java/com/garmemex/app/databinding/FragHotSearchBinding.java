/*
 * Binds the frag_hot_search layout and exposes its ExpandGridView, TagListView and TextView as
 * fields beside the LinearLayout root. Both inflate overloads end in bind, which looks up the
 * three children in a fixed order (hot_lv, tag_view, tv_hot_search) and stops at the first one
 * that is absent. An instance is returned only when all views are present, so a binding is never
 * partly filled.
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

import com.prilanor.android.ui.custom.ExpandGridView;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;

/**
 * View binding for the R.layout.frag_hot_search layout file.
 */
public final class FragHotSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandGridView hotLv;

  @NonNull
  public final TagListView tagView;

  @NonNull
  public final TextView tvHotSearch;

  private FragHotSearchBinding(@NonNull LinearLayout rootView, @NonNull ExpandGridView hotLv,
      @NonNull TagListView tagView, @NonNull TextView tvHotSearch) {
    this.rootView = rootView;
    this.hotLv = hotLv;
    this.tagView = tagView;
    this.tvHotSearch = tvHotSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHotSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHotSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the addView below is the only place attachment happens; a
    // null parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.frag_hot_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHotSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if tag_view and tv_hot_search are both
      // missing, the message names tag_view.
      id = R.id.hot_lv;
      ExpandGridView hotLv = ViewBindings.findChildViewById(rootView, id);
      if (hotLv == null) {
        break missingId;
      }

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

      // The root is cast only after every lookup succeeds, so a missing child is reported before a
      // wrong root type could raise ClassCastException.
      return new FragHotSearchBinding((LinearLayout) rootView, hotLv, tagView, tvHotSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
