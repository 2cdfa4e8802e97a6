/*
 * Binds the view_make_tools_entry_layout layout, whose root is itself the RecyclerViewWrapper, so
 * no child lookups are needed. inflate passes the inflated root to bind, which null-checks the
 * root and casts it.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public final class ViewMakeToolsEntryLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerViewWrapper rootView;

  /**
   * Refers to the same object as rootView; both are set from the one argument given to bind.
   */
  @NonNull
  public final RecyclerViewWrapper rvMakeToolsEntry;

  private ViewMakeToolsEntryLayoutBinding(@NonNull RecyclerViewWrapper rootView,
      @NonNull RecyclerViewWrapper rvMakeToolsEntry) {
    this.rootView = rootView;
    this.rvMakeToolsEntry = rvMakeToolsEntry;
  }

  @Override
  @NonNull
  public RecyclerViewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMakeToolsEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMakeToolsEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_make_tools_entry_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMakeToolsEntryLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, there are only two failure cases: a null root, rejected here
    // with the parameter name as the message, and a root of another type, which fails the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerViewWrapper rvMakeToolsEntry = (RecyclerViewWrapper) rootView;

    return new ViewMakeToolsEntryLayoutBinding((RecyclerViewWrapper) rootView, rvMakeToolsEntry);
  }
}
