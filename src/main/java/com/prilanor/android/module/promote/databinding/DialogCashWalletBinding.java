/*
 * Inflates the cash wallet dialog layout and gives callers its root and nine child views as typed
 * final fields. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each required child in a fixed order and calls the private constructor only after all of them
 * are found, so a binding exists only for a complete layout. Callers use getRoot() as the dialog's
 * content and reach children such as the checkbox, the close and help icons and the
 * bind-new-wallet text through the fields.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.promote.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class DialogCashWalletBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final BLTextView bindNewWallet;

  @NonNull
  public final BLConstraintLayout checkWechat;

  @NonNull
  public final CheckBox checkboxWechat;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivWalletWechat;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWechatName;

  /**
   * Private, so bind is the only way to build a binding, and bind has already checked every
   * argument for null before calling it.
   */
  private DialogCashWalletBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLTextView bindNewWallet, @NonNull BLConstraintLayout checkWechat,
      @NonNull CheckBox checkboxWechat, @NonNull View divider, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivHelp, @NonNull AppCompatImageView ivWalletWechat,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvWechatName) {
    this.rootView = rootView;
    this.bindNewWallet = bindNewWallet;
    this.checkWechat = checkWechat;
    this.checkboxWechat = checkboxWechat;
    this.divider = divider;
    this.ivClose = ivClose;
    this.ivHelp = ivHelp;
    this.ivWalletWechat = ivWalletWechat;
    this.tvTitle = tvTitle;
    this.tvWechatName = tvWechatName;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes are dropped and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater because an attaching inflate returns the parent
    // rather than the layout root, and bind needs the root. The parent is still passed so the root
    // gets matching LayoutParams. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.dialog_cash_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashWalletBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The labelled block is left only by the return or by a break. Reaching the code after it
    // therefore always means a lookup failed, and id still holds that lookup's id.
    missingId: {
      id = R.id.bindNewWallet;
      BLTextView bindNewWallet = ViewBindings.findChildViewById(rootView, id);
      if (bindNewWallet == null) {
        break missingId;
      }

      id = R.id.checkWechat;
      BLConstraintLayout checkWechat = ViewBindings.findChildViewById(rootView, id);
      if (checkWechat == null) {
        break missingId;
      }

      id = R.id.checkboxWechat;
      CheckBox checkboxWechat = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWechat == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      AppCompatImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivWalletWechat;
      AppCompatImageView ivWalletWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWalletWechat == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWechatName;
      AppCompatTextView tvWechatName = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatName == null) {
        break missingId;
      }

      return new DialogCashWalletBinding((BLConstraintLayout) rootView, bindNewWallet, checkWechat,
          checkboxWechat, divider, ivClose, ivHelp, ivWalletWechat, tvTitle, tvWechatName);
    }
    // Only the first missing id in the lookup order above is named. If both ivHelp and tvTitle are
    // absent, the message ends with something like "com.prilanor.android.module.promote:id/ivHelp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
