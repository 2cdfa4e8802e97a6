/*
 * Binds the common_dialog_share_layout layout, a LinearLayout root with a cancel TextView, two
 * RecyclerViewWrapper lists and a divider View. inflate builds the tree and passes its root to
 * bind. bind resolves the four children by id in order and throws for the first absent one, so a
 * returned binding always has every field set.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public final class CommonDialogShareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final RecyclerViewWrapper rvCommonSharePlatform;

  @NonNull
  public final RecyclerViewWrapper rvCommonTools;

  @NonNull
  public final View viewDivider;

  private CommonDialogShareLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull RecyclerViewWrapper rvCommonSharePlatform,
      @NonNull RecyclerViewWrapper rvCommonTools, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.rvCommonSharePlatform = rvCommonSharePlatform;
    this.rvCommonTools = rvCommonTools;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.common_dialog_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogShareLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the labelled block knows which view was missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.rvCommonSharePlatform;
      // Both list fields have the same view type and are told apart only by id. If the two ids
      // were exchanged in the layout, each field would bind to the other list without any error.
      RecyclerViewWrapper rvCommonSharePlatform = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonSharePlatform == null) {
        break missingId;
      }

      id = R.id.rvCommonTools;
      RecyclerViewWrapper rvCommonTools = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonTools == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // If the layout lacks view_divider, the first three lookups succeed and the fourth breaks
      // out, so the message names view_divider. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new CommonDialogShareLayoutBinding((LinearLayout) rootView, btnCancel,
          rvCommonSharePlatform, rvCommonTools, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
