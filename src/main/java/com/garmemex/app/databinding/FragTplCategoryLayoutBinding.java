/*
 * Binds the frag_tpl_category_layout layout: a RelativeLayout root holding a pull header, a pull
 * layout wrapping a recycler view, and a guide text view. inflate produces the tree and calls
 * bind. bind finds each child and returns a binding with every field non-null, or throws naming
 * the first absent id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.module.navigation.widget.pull.PullHeaderLayout;
import com.garmemex.app.module.navigation.widget.pull.RecyclerViewPullLayout;

public final class FragTplCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullHeaderLayout extendHeader;

  @NonNull
  public final RecyclerViewPullLayout pullExtend;

  /**
   * This is the root itself, set by a cast in bind, so it is the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final AppCompatTextView tvPullGuide;

  private FragTplCategoryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PullHeaderLayout extendHeader, @NonNull RecyclerViewPullLayout pullExtend,
      @NonNull RelativeLayout rlRoot, @NonNull AppCompatTextView tvPullGuide) {
    this.rootView = rootView;
    this.extendHeader = extendHeader;
    this.pullExtend = pullExtend;
    this.rlRoot = rlRoot;
    this.tvPullGuide = tvPullGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTplCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTplCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout's root. Attaching, if requested, is
    // done with addView afterwards.
    View root = inflater.inflate(R.layout.frag_tpl_category_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTplCategoryLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is extend_header, then pull_extend, then tvPullGuide, and the first null
      // decides which id the exception names.
      id = R.id.extend_header;
      PullHeaderLayout extendHeader = ViewBindings.findChildViewById(rootView, id);
      if (extendHeader == null) {
        break missingId;
      }

      id = R.id.pull_extend;
      RecyclerViewPullLayout pullExtend = ViewBindings.findChildViewById(rootView, id);
      if (pullExtend == null) {
        break missingId;
      }

      // The cast sits between lookups. A wrong root type throws ClassCastException once the first
      // two children are found; if one of them is absent, the missing-view exception comes first.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tvPullGuide;
      AppCompatTextView tvPullGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvPullGuide == null) {
        break missingId;
      }

      // Every value passed here has been checked, so the constructor stores only non-null views.
      return new FragTplCategoryLayoutBinding((RelativeLayout) rootView, extendHeader, pullExtend,
          rlRoot, tvPullGuide);
    }
    // The resource name of the failed id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
