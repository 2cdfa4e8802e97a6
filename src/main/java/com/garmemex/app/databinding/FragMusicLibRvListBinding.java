/*
 * Holds the views of frag_music_lib_rv_list: a DragRefreshRecyclerView with its RefreshStateView,
 * a LinearLayout with an ImageView and TextView inside it, and another TextView, all under a
 * LinearLayout root. inflate builds the tree and passes it to bind. bind resolves the six children
 * in a fixed order and returns an instance only when every one exists. A missing child stops
 * binding with an exception that names the first absent id.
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

import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

/**
 * View binding for the R.layout.frag_music_lib_rv_list layout file.
 */
public final class FragMusicLibRvListBinding implements ViewBinding {
  /**
   * The root, returned by getRoot(); unlike some other bindings, it is not also exposed as a
   * public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragRefreshRecyclerView commonRefreshRvView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TextView tvImport;

  private FragMusicLibRvListBinding(@NonNull LinearLayout rootView,
      @NonNull DragRefreshRecyclerView commonRefreshRvView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull TextView etSearch,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llSearch, @NonNull TextView tvImport) {
    this.rootView = rootView;
    this.commonRefreshRvView = commonRefreshRvView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.llSearch = llSearch;
    this.tvImport = tvImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMusicLibRvListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMusicLibRvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment in this method; if attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.frag_music_lib_rv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMusicLibRvListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      // Lookup order is the recycler view, the state view, et_search, iv_search, ll_search, then
      // tvImport. The first null skips the rest: if only et_search and tvImport are missing, the
      // message names et_search.
      id = R.id.common_refresh_rv_view;
      DragRefreshRecyclerView commonRefreshRvView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshRvView == null) {
        break missingId;
      }

      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.tvImport;
      TextView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      // Constructing only after all six lookups succeed ensures every public field is non-null, as
      // the @NonNull annotations declare; the root cast here is the last check.
      return new FragMusicLibRvListBinding((LinearLayout) rootView, commonRefreshRvView,
          commonRefreshStateView, etSearch, ivSearch, llSearch, tvImport);
    }
    // getResourceName maps the stored int id back to a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
