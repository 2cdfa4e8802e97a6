/*
 * Binds the frag_topic_search layout to final fields: one for each child view that has an id, plus
 * the root. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * every child, stops at the first one that is absent, and otherwise builds the instance through
 * the private constructor. bind can also be called directly on a tree that was inflated elsewhere.
 * Each field is set once, so a binding always points into a single inflated tree, and a missing
 * child makes bind throw instead of leaving a field null.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragTopicSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final View indicatorFilter;

  @NonNull
  public final View indicatorSort;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RelativeLayout rlFilter;

  /**
   * Not a separate child: bind sets rlRoot to the root itself, so rlRoot and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlSort;

  @NonNull
  public final View transLayout;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final View viewDivider;

  private FragTopicSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView, @NonNull View indicatorFilter,
      @NonNull View indicatorSort, @NonNull ImageView ivFilter, @NonNull ImageView ivSort,
      @NonNull LinearLayout llSort, @NonNull RelativeLayout rlFilter,
      @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rlSort, @NonNull View transLayout,
      @NonNull TextView tvFilter, @NonNull TextView tvSort, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.indicatorFilter = indicatorFilter;
    this.indicatorSort = indicatorSort;
    this.ivFilter = ivFilter;
    this.ivSort = ivSort;
    this.llSort = llSort;
    this.rlFilter = rlFilter;
    this.rlRoot = rlRoot;
    this.rlSort = rlSort;
    this.transLayout = transLayout;
    this.tvFilter = tvFilter;
    this.tvSort = tvSort;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This override returns the stored root typed as RelativeLayout, which narrows the plain View
    // that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static FragTopicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent, and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTopicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is used only to build layout params,
    // and attaching is done by hand below so that bind gets the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.frag_topic_search, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTopicSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that was
      // not found. For example, if iv_sort is absent, the first four lookups succeed, id holds
      // R.id.iv_sort, and the message names that entry.
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.indicator_filter;
      View indicatorFilter = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFilter == null) {
        break missingId;
      }

      id = R.id.indicator_sort;
      View indicatorSort = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSort == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.ll_sort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.rl_filter;
      RelativeLayout rlFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlFilter == null) {
        break missingId;
      }

      // The root is cast without a lookup. A root that is not a RelativeLayout fails here with
      // ClassCastException, not with the missing-view message, but only if the seven earlier
      // lookups passed.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_sort;
      RelativeLayout rlSort = ViewBindings.findChildViewById(rootView, id);
      if (rlSort == null) {
        break missingId;
      }

      id = R.id.trans_layout;
      View transLayout = ViewBindings.findChildViewById(rootView, id);
      if (transLayout == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // This is reached only when every lookup succeeded, so every argument is non-null.
      return new FragTopicSearchBinding((RelativeLayout) rootView, commonRefreshStateView,
          indicatorFilter, indicatorSort, ivFilter, ivSort, llSort, rlFilter, rlRoot, rlSort,
          transLayout, tvFilter, tvSort, viewDivider);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
