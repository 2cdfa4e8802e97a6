/*
 * Binds the dialog_remove_watermark_layout layout, giving typed access to a close icon, a title, a
 * purchase text view and a theme button under a ConstraintLayout root. The inflate overloads
 * produce the view and delegate to bind, which fetches each child by id in a fixed order. It
 * builds the instance only when every child is present, and a missing child ends construction with
 * a NullPointerException naming it.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;

public final class DialogRemoveWatermarkLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView: findChildViewById returns the found view cast to the declared type. A view
   * with this id that is not a TextView therefore fails with ClassCastException.
   */
  @NonNull
  public final TextView btnDialogOnlyBuy;

  @NonNull
  public final AppThemeButton btnDialogVipOpen;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogRemoveWatermarkLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDialogOnlyBuy, @NonNull AppThemeButton btnDialogVipOpen,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnDialogOnlyBuy = btnDialogOnlyBuy;
    this.btnDialogVipOpen = btnDialogVipOpen;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating so that bind always receives the layout's
    // own root. Attaching through the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_remove_watermark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveWatermarkLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_dialog_only_buy;
      TextView btnDialogOnlyBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogOnlyBuy == null) {
        break missingId;
      }

      id = R.id.btn_dialog_vip_open;
      AppThemeButton btnDialogVipOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogVipOpen == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // tvTitle is the last lookup, so it is reported only when the three earlier views were all
      // found.
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogRemoveWatermarkLayoutBinding((ConstraintLayout) rootView, btnDialogOnlyBuy,
          btnDialogVipOpen, ivClose, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
