/*
 * Inflates the promote share dialog layout and exposes its ConstraintLayout root and six children
 * as typed fields: two icons, two LinearLayouts and two text views. Both inflate overloads end in
 * bind, which looks each child up under the root in a fixed order. bind builds the binding only
 * when all six are present; otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.promote.R;

public final class DialogPromoteShareBinding implements ViewBinding {
  /**
   * Returned by getRoot with its ConstraintLayout type, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivLucky;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final LinearLayout llWechatCircle;

  @NonNull
  public final AppCompatTextView tvShareIncome;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, after null checks on every argument, which is why each public field can
   * be used without its own check.
   */
  private DialogPromoteShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivLucky,
      @NonNull LinearLayout llWechat, @NonNull LinearLayout llWechatCircle,
      @NonNull AppCompatTextView tvShareIncome, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLucky = ivLucky;
    this.llWechat = llWechat;
    this.llWechatCircle = llWechatCircle;
    this.tvShareIncome = tvShareIncome;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoteShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoteShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater build LayoutParams from it, while attach stays false
    // so the returned view is the layout root. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_promote_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoteShareBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Example: if llWechat and tvTitle are both absent, ivClose and ivLucky are found, the search
    // stops at llWechat, and only ":id/llWechat" appears in the message.
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLucky;
      AppCompatImageView ivLucky = ViewBindings.findChildViewById(rootView, id);
      if (ivLucky == null) {
        break missingId;
      }

      id = R.id.llWechat;
      LinearLayout llWechat = ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.llWechatCircle;
      LinearLayout llWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (llWechatCircle == null) {
        break missingId;
      }

      id = R.id.tvShareIncome;
      AppCompatTextView tvShareIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvShareIncome == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new DialogPromoteShareBinding((ConstraintLayout) rootView, ivClose, ivLucky, llWechat,
          llWechatCircle, tvShareIncome, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
