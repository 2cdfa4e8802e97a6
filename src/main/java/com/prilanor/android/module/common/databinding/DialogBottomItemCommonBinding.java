/*
 * Binds the dialog_bottom_item_common layout, a SuperRelativeLayout root with an item container, a
 * cancel text and a line view. The inflate overloads produce the tree and call bind, which
 * resolves the three children in order and throws a NullPointerException naming the first one
 * absent.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;
import com.prilanor.android.view.core.container.SuperRelativeLayout;

public final class DialogBottomItemCommonBinding implements ViewBinding {
  @NonNull
  private final SuperRelativeLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvCancel;

  /**
   * Held as plain View, so any view type declared under v_line is accepted.
   */
  @NonNull
  public final View vLine;

  private DialogBottomItemCommonBinding(@NonNull SuperRelativeLayout rootView,
      @NonNull LinearLayout llItem, @NonNull TextView tvCancel, @NonNull View vLine) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvCancel = tvCancel;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public SuperRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomItemCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomItemCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; it is attached only by the addView call when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_item_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomItemCommonBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ll_item, tv_cancel, v_line; for example, with only v_line missing, the first
    // two views are found and then discarded, and the exception names v_line.
    missingId: {
      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root must be a SuperRelativeLayout, or this cast throws ClassCastException even though
      // all three children were found.
      return new DialogBottomItemCommonBinding((SuperRelativeLayout) rootView, llItem, tvCancel,
          vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
