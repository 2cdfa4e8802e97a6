/*
 * Holds typed references to the views of the topic search layout, so callers reach each one
 * without doing their own lookups. Both inflate methods inflate the layout detached and then pass
 * it to bind; a caller that already has an inflated root can call bind directly. bind resolves
 * eleven child views by id in a fixed order and reuses the root itself as rlRoot. It fails with
 * the resource name of the first view it cannot find. Every field is final and is set once in the
 * private constructor, so a binding always points at the one tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class FragmentTopicSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot and filled with the same object as rlRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so bind takes whatever widget carries this id without a cast that could
   * fail; indicatorSort and transLayout work the same way.
   */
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
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlFilter;

  /**
   * Not a separate child: bind fills it with the root view itself.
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

  /**
   * Private, so instances come only from bind, which has already ruled out null for each argument.
   */
  private FragmentTopicSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull View indicatorFilter, @NonNull View indicatorSort, @NonNull ImageView ivFilter,
      @NonNull ImageView ivSort, @NonNull LinearLayout llSort, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlFilter, @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rlSort,
      @NonNull View transLayout, @NonNull TextView tvFilter, @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.indicatorFilter = indicatorFilter;
    this.indicatorSort = indicatorSort;
    this.ivFilter = ivFilter;
    this.ivSort = ivSort;
    this.llSort = llSort;
    this.recyclerView = recyclerView;
    this.rlFilter = rlFilter;
    this.rlRoot = rlRoot;
    this.rlSort = rlSort;
    this.transLayout = transLayout;
    this.tvFilter = tvFilter;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so layout attributes
    // on the layout's root element take no effect here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the layout's own root rather than the
    // parent; attaching is done by hand below. A true attachToParent with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_topic_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id before the lookup, so a break leaves id naming the view that was not
   * found. Only the first missing view is reported. A view of the wrong class fails its cast with
   * ClassCastException instead.
   */
  @NonNull
  public static FragmentTopicSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // The block can only be left normally through its return, so the code after it runs only when
    // a lookup broke out.
    missingId: {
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
      ImageView ivFilter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.ll_sort;
      LinearLayout llSort = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_filter;
      RelativeLayout rlFilter = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlFilter == null) {
        break missingId;
      }

      // The root needs no lookup, so id is not updated; the cast still throws ClassCastException
      // if the root is not a RelativeLayout.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_sort;
      RelativeLayout rlSort = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlSort == null) {
        break missingId;
      }

      id = R.id.trans_layout;
      View transLayout = ViewBindings.findChildViewById(rootView, id);
      if (transLayout == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      return new FragmentTopicSearchBinding((RelativeLayout) rootView, indicatorFilter,
          indicatorSort, ivFilter, ivSort, llSort, recyclerView, rlFilter, rlRoot, rlSort,
          transLayout, tvFilter, tvSort);
    }
    // If, say, only tv_sort is absent, the break leaves id at R.id.tv_sort, and the name comes
    // back in the form package:id/tv_sort.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
