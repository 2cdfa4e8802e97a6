/*
 * Binds the item_common_rv_layout resource, whose views are inflated straight into a given parent
 * rather than under a root of their own. The holder keeps only the view it was bound to and
 * exposes no child fields.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garmemex.app.R;

public final class ItemCommonRvLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemCommonRvLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the inflated views need a container to be
   * placed in.
   */
  @NonNull
  public static ItemCommonRvLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so parent, not a newly
    // inflated view, becomes the binding's root.
    inflater.inflate(R.layout.item_common_rv_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemCommonRvLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemCommonRvLayoutBinding((View) rootView);
  }
}
