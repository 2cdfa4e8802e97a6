/*
 * Binds the views of the item_tab_navigator_main layout to typed fields, so callers can reach them
 * without repeated id lookups. Both inflate methods create the layout and end in bind, and bind
 * can also be given a view that is already inflated. bind looks up each required child by id in a
 * fixed order. It throws a NullPointerException naming the first id it cannot find, and it
 * requires the root to be a SuperConstraintLayout.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.view.core.checked.CheckImageView;
import com.prilanor.android.view.core.checked.CheckTextView;
import com.prilanor.android.view.core.container.SuperConstraintLayout;
import com.prilanor.android.view.core.container.SuperRelativeLayout;
import com.garmemex.app.R;

public final class ItemTabNavigatorMainBinding implements ViewBinding {
  @NonNull
  private final SuperConstraintLayout rootView;

  @NonNull
  public final CheckImageView civIcon;

  @NonNull
  public final CheckTextView ctvText;

  @NonNull
  public final ImageView icLabel;

  @NonNull
  public final SuperRelativeLayout rlIcon;

  @NonNull
  public final View vHotDot;

  private ItemTabNavigatorMainBinding(@NonNull SuperConstraintLayout rootView,
      @NonNull CheckImageView civIcon, @NonNull CheckTextView ctvText, @NonNull ImageView icLabel,
      @NonNull SuperRelativeLayout rlIcon, @NonNull View vHotDot) {
    this.rootView = rootView;
    this.civIcon = civIcon;
    this.ctvText = ctvText;
    this.icLabel = icLabel;
    this.rlIcon = rlIcon;
    this.vHotDot = vHotDot;
  }

  @Override
  @NonNull
  public SuperConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabNavigatorMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabNavigatorMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching, so bind always receives the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.item_tab_navigator_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because it is used here without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabNavigatorMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out of it while id still holds the id just looked
    // up, so the code after the block can report exactly which view is missing.
    missingId: {
      id = R.id.civ_icon;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      // Its generic result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException.
      CheckImageView civIcon = ViewBindings.findChildViewById(rootView, id);
      if (civIcon == null) {
        break missingId;
      }

      id = R.id.ctv_text;
      CheckTextView ctvText = ViewBindings.findChildViewById(rootView, id);
      if (ctvText == null) {
        break missingId;
      }

      id = R.id.ic_label;
      ImageView icLabel = ViewBindings.findChildViewById(rootView, id);
      if (icLabel == null) {
        break missingId;
      }

      id = R.id.rl_icon;
      SuperRelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlIcon == null) {
        break missingId;
      }

      id = R.id.v_hot_dot;
      View vHotDot = ViewBindings.findChildViewById(rootView, id);
      if (vHotDot == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the cast throws ClassCastException if rootView
      // is not a SuperConstraintLayout.
      return new ItemTabNavigatorMainBinding((SuperConstraintLayout) rootView, civIcon, ctvText,
          icLabel, rlIcon, vHotDot);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/civ_icon, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
