/*
 * Binds a search keyword row that contains a clear button area, an icon, a clean-history
 * container, a history section and the keyword text. bind resolves five children in order and
 * takes rlRoot from the root itself. It either returns a full binding or throws for the first
 * child it cannot find.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ListItemSearchKeywordLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flClear;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llSearchHistoryClean;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlSearchHistory;

  @NonNull
  public final TextView tvKeyword;

  /**
   * Receives the root twice, as rootView and rlRoot, both pointing to the same RelativeLayout.
   */
  private ListItemSearchKeywordLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flClear, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llSearchHistoryClean, @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlSearchHistory, @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.flClear = flClear;
    this.ivIcon = ivIcon;
    this.llSearchHistoryClean = llSearchHistoryClean;
    this.rlRoot = rlRoot;
    this.rlSearchHistory = rlSearchHistory;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row rather than the parent, so bind searches this row's own tree.
    View root = inflater.inflate(R.layout.list_item_search_keyword_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchKeywordLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order fixes which ID is reported when more than one is missing.
      id = R.id.fl_clear;
      FrameLayout flClear = ViewBindings.findChildViewById(rootView, id);
      if (flClear == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_search_history_clean;
      LinearLayout llSearchHistoryClean = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistoryClean == null) {
        break missingId;
      }

      // rlRoot is the root view, not a descendant, because findChildViewById cannot match the
      // root. This step leaves id untouched, and a non-RelativeLayout root throws
      // ClassCastException before the last two lookups run.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_search_history;
      RelativeLayout rlSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      return new ListItemSearchKeywordLayoutBinding((RelativeLayout) rootView, flClear, ivIcon,
          llSearchHistoryClean, rlRoot, rlSearchHistory, tvKeyword);
    }
    // For example, if the first four views exist but tv_keyword does not, id equals
    // R.id.tv_keyword and the message ends with package:id/tv_keyword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
