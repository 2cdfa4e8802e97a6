/*
 * View binding for list_item_category_indicator, a layout whose root is itself an
 * AppCompatTextView. The view has no children to look up, so bind casts the root once, and
 * tvCategory and the root field refer to the same view object.
 */
package com.prilanor.android.module.category.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.prilanor.android.module.category.R;

/**
 * getRoot and tvCategory return the same instance, so a change made through either one shows in
 * the other.
 */
public final class ListItemCategoryIndicatorBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvCategory;

  private ListItemCategoryIndicatorBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvCategory) {
    this.rootView = rootView;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoryIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoryIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached so bind can wrap it; it is added to the parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_category_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoryIndicatorBinding bind(@NonNull View rootView) {
    // Calling bind directly with null fails here with the message "rootView" rather than at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here.
    AppCompatTextView tvCategory = (AppCompatTextView) rootView;

    return new ListItemCategoryIndicatorBinding((AppCompatTextView) rootView, tvCategory);
  }
}
