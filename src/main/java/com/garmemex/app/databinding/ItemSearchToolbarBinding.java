/*
 * Binds the item_search_toolbar layout by id. inflate builds the view tree, and bind collects an
 * EditText, an ImageView, a LinearLayout and three TextViews from it, plus the root
 * RelativeLayout. The root is exposed both through getRoot and through the public llRoot field,
 * which bind sets by casting the root rather than by looking it up. A missing child makes bind
 * throw a NullPointerException naming the first absent id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ItemSearchToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView ivSearch;

  /**
   * The same object that getRoot returns. bind fills it from the root itself, and no child with an
   * llRoot id is looked up.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvOptions;

  private ItemSearchToolbarBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtSearch,
      @NonNull ImageView ivSearch, @NonNull RelativeLayout llRoot, @NonNull LinearLayout llSearch,
      @NonNull TextView tvBack, @NonNull TextView tvMainTitle, @NonNull TextView tvOptions) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.ivSearch = ivSearch;
    this.llRoot = llRoot;
    this.llSearch = llSearch;
    this.tvBack = tvBack;
    this.tvMainTitle = tvMainTitle;
    this.tvOptions = tvOptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. The view is attached afterwards by hand, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run edtSearch, ivSearch, ll_search, tv_back, tvMainTitle, tv_options. id is set
    // before each, so a break carries the first missing one out.
    missingId: {
      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a RelativeLayout throws
      // ClassCastException here after edtSearch and ivSearch were found, before ll_search and the
      // text views are checked.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvMainTitle;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_options;
      TextView tvOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvOptions == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as llRoot, so the two fields always refer
      // to the same view.
      return new ItemSearchToolbarBinding((RelativeLayout) rootView, edtSearch, ivSearch, llRoot,
          llSearch, tvBack, tvMainTitle, tvOptions);
    }
    // For example, a missing tv_options gives a message ending in id/tv_options.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
