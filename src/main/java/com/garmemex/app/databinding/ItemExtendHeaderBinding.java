/*
 * Binds the item_extend_header layout: a RelativeLayout root holding a PullMenuRecyclerView with
 * id list and a TextView with id tvHint. inflate creates the tree, attaches it to the parent only
 * when asked, and delegates to bind. bind resolves both children and returns the holder, or throws
 * an NPE naming the first id it did not find.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.module.navigation.widget.PullMenuRecyclerView;

public final class ItemExtendHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullMenuRecyclerView list;

  @NonNull
  public final TextView tvHint;

  /**
   * Private, so every instance comes from bind with both children resolved.
   */
  private ItemExtendHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull PullMenuRecyclerView list, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.list = list;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtendHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtendHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so a false attachToParent leaves
    // parent unchanged apart from supplying layout params.
    View root = inflater.inflate(R.layout.item_extend_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtendHeaderBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // list is looked up first. If both views are missing, the message names list; if only tvHint
      // is missing, it names tvHint.
      id = R.id.list;
      PullMenuRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after both lookups, so a wrongly typed root fails with
      // ClassCastException rather than the missing-id error.
      return new ItemExtendHeaderBinding((RelativeLayout) rootView, list, tvHint);
    }
    // id holds the id of the failed lookup at this point, so the message identifies that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
