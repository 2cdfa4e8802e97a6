/*
 * Binds R.layout.dialog_vip_only_layout, rooted at an RCRelativeLayout, to typed references for
 * its open button text, close image and hint text. inflate creates the tree and passes it to bind.
 * bind checks the three ids in order and throws with the name of the first missing one.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.RCRelativeLayout;
import com.garmemex.app.R;

public final class DialogVipOnlyLayoutBinding implements ViewBinding {
  @NonNull
  private final RCRelativeLayout rootView;

  @NonNull
  public final TextView btnDialogVipOnlyOpen;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDialogVipOnlyHint;

  /**
   * The constructor is private, and bind calls it only after all three children have been found,
   * so no field is ever null.
   */
  private DialogVipOnlyLayoutBinding(@NonNull RCRelativeLayout rootView,
      @NonNull TextView btnDialogVipOnlyOpen, @NonNull ImageView ivClose,
      @NonNull TextView tvDialogVipOnlyHint) {
    this.rootView = rootView;
    this.btnDialogVipOnlyOpen = btnDialogVipOnlyOpen;
    this.ivClose = ivClose;
    this.tvDialogVipOnlyHint = tvDialogVipOnlyHint;
  }

  @Override
  @NonNull
  public RCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipOnlyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipOnlyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is added to it only by addView when
    // attachToParent is true. parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_vip_only_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipOnlyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break keeps the failing id. For example, if only iv_close
    // is missing, the error names iv_close and tv_dialog_vip_only_hint is never searched.
    missingId: {
      id = R.id.btn_dialog_vip_only_open;
      TextView btnDialogVipOnlyOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogVipOnlyOpen == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_dialog_vip_only_hint;
      TextView tvDialogVipOnlyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogVipOnlyHint == null) {
        break missingId;
      }

      return new DialogVipOnlyLayoutBinding((RCRelativeLayout) rootView, btnDialogVipOnlyOpen,
          ivClose, tvDialogVipOnlyHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
