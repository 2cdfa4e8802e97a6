/*
 * Binds the frag_tpl_theme_list layout, a LinearLayout root holding one recycler view. inflate
 * inflates the layout and calls bind. bind checks that the recycler view exists before building
 * the binding, and throws otherwise.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class FragTplThemeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the root LinearLayout itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayout rlRoot;

  @NonNull
  public final RecyclerView rvSecondNav;

  private FragTplThemeListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rlRoot,
      @NonNull RecyclerView rvSecondNav) {
    this.rootView = rootView;
    this.rlRoot = rlRoot;
    this.rvSecondNav = rvSecondNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTplThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTplThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the inflater does not attach, so the root returned
    // here is the layout's own.
    View root = inflater.inflate(R.layout.frag_tpl_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTplThemeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before the child is checked. id is read only after a break, and the only break follows its
      // assignment.
      LinearLayout rlRoot = (LinearLayout) rootView;

      id = R.id.rvSecondNav;
      RecyclerView rvSecondNav = ViewBindings.findChildViewById(rootView, id);
      if (rvSecondNav == null) {
        break missingId;
      }

      // Here rvSecondNav is known to be non-null, and both root arguments are the same
      // LinearLayout.
      return new FragTplThemeListBinding((LinearLayout) rootView, rlRoot, rvSecondNav);
    }
    // This is reached only when rvSecondNav was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
