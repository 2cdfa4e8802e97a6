/*
 * Binds the dialog_tpl_unfinish layout, a SuperRelativeLayout root holding a button, a close image
 * and a text view, to typed fields. inflate builds the tree and hands it to bind, which finds each
 * child by id in order and throws, naming the first one that is absent, so a returned instance has
 * no null field.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.garmemex.app.R;

public final class DialogTplUnfinishBinding implements ViewBinding {
  /**
   * The layout root; bind casts the given view to SuperRelativeLayout, so any other root type
   * fails with ClassCastException once all lookups succeed.
   */
  @NonNull
  private final SuperRelativeLayout rootView;

  @NonNull
  public final Button btMade;

  @NonNull
  public final ImageView ivClosed;

  @NonNull
  public final TextView tvDialogUnfinishTxt;

  private DialogTplUnfinishBinding(@NonNull SuperRelativeLayout rootView, @NonNull Button btMade,
      @NonNull ImageView ivClosed, @NonNull TextView tvDialogUnfinishTxt) {
    this.rootView = rootView;
    this.btMade = btMade;
    this.ivClosed = ivClosed;
    this.tvDialogUnfinishTxt = tvDialogUnfinishTxt;
  }

  @Override
  @NonNull
  public SuperRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTplUnfinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTplUnfinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the new root rather than the parent; addView below
    // attaches it only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tpl_unfinish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTplUnfinishBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bt_made;
      Button btMade = ViewBindings.findChildViewById(rootView, R.id.bt_made);
      if (btMade == null) {
        break missingId;
      }

      id = R.id.iv_closed;
      ImageView ivClosed = ViewBindings.findChildViewById(rootView, R.id.iv_closed);
      if (ivClosed == null) {
        break missingId;
      }

      id = R.id.tv_dialog_unfinish_txt;
      TextView tvDialogUnfinishTxt = ViewBindings.findChildViewById(rootView, R.id.tv_dialog_unfinish_txt);
      if (tvDialogUnfinishTxt == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the arguments follow the constructor's parameter
      // order.
      return new DialogTplUnfinishBinding((SuperRelativeLayout) rootView, btMade, ivClosed,
          tvDialogUnfinishTxt);
    }
    // For example, a layout lacking bt_made stops at the first check and reports
    // package:id/bt_made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
