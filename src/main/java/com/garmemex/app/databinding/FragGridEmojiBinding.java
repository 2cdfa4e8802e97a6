/*
 * Wraps the inflated frag_grid_emoji view tree and keeps typed references to its
 * HorizontalListView and ViewPager, so callers look each one up only once. Both inflate overloads
 * build the tree and pass it to bind. bind casts the root to ChildVpLayout, finds each required
 * child by id, and throws an error that names the first id it cannot find. The root is exposed
 * twice, through getRoot() and through childVpLayout.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.custom.HorizontalListView;
import com.prilanor.android.ui.custom.container.ChildVpLayout;
import com.garmemex.app.R;

/**
 * View binding for the R.layout.frag_grid_emoji layout file.
 */
public final class FragGridEmojiBinding implements ViewBinding {
  /**
   * This is the same object as childVpLayout; getRoot() is the ViewBinding accessor for it.
   */
  @NonNull
  private final ChildVpLayout rootView;

  @NonNull
  public final ChildVpLayout childVpLayout;

  @NonNull
  public final HorizontalListView hlvPager;

  @NonNull
  public final ViewPager vpContent;

  private FragGridEmojiBinding(@NonNull ChildVpLayout rootView,
      @NonNull ChildVpLayout childVpLayout, @NonNull HorizontalListView hlvPager,
      @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.childVpLayout = childVpLayout;
    this.hlvPager = hlvPager;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ChildVpLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragGridEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragGridEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while this method controls
    // attachment; if attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.frag_grid_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragGridEmojiBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ChildVpLayout throws
      // ClassCastException instead of the missing-view error.
      ChildVpLayout childVpLayout = (ChildVpLayout) rootView;

      id = R.id.hlv_pager;
      HorizontalListView hlvPager = ViewBindings.findChildViewById(rootView, id);
      if (hlvPager == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      return new FragGridEmojiBinding((ChildVpLayout) rootView, childVpLayout, hlvPager, vpContent);
    }
    // Lookups stop at the first null, so if both children are missing, id still holds
    // R.id.hlv_pager and only that name, in package:id/entry form, reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
