/*
 * Binds the dialog_payment_method layout under a RelativeLayout root with six required children:
 * flAliPay, iv_closed, rl_wxpay, tv_alipay, tvTitle and tvWxPay. Four of them are BLFrameLayout or
 * BLTextView widgets from the com.noober.background package. inflate produces the tree, and bind
 * resolves every child by ID in that order, returning a fully populated holder or throwing on the
 * first one absent.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLTextView;
import com.garmemex.app.R;

public final class DialogPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BLFrameLayout flAliPay;

  @NonNull
  public final ImageView ivClosed;

  /**
   * rlWxpay and flAliPay share the BLFrameLayout type, so the layout must use that class for both
   * IDs or bind fails with ClassCastException.
   */
  @NonNull
  public final BLFrameLayout rlWxpay;

  @NonNull
  public final BLTextView tvAlipay;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BLTextView tvWxPay;

  private DialogPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull BLFrameLayout flAliPay, @NonNull ImageView ivClosed,
      @NonNull BLFrameLayout rlWxpay, @NonNull BLTextView tvAlipay, @NonNull TextView tvTitle,
      @NonNull BLTextView tvWxPay) {
    this.rootView = rootView;
    this.flAliPay = flAliPay;
    this.ivClosed = ivClosed;
    this.rlWxpay = rlWxpay;
    this.tvAlipay = tvAlipay;
    this.tvTitle = tvTitle;
    this.tvWxPay = tvWxPay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for callers with no parent; the inflated root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root, which bind needs;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so a break leaves id at the failing view. For example,
    // it holds R.id.rl_wxpay if flAliPay and iv_closed were found but rl_wxpay was not.
    missingId: {
      id = R.id.flAliPay;
      BLFrameLayout flAliPay = ViewBindings.findChildViewById(rootView, id);
      if (flAliPay == null) {
        break missingId;
      }

      id = R.id.iv_closed;
      ImageView ivClosed = ViewBindings.findChildViewById(rootView, id);
      if (ivClosed == null) {
        break missingId;
      }

      id = R.id.rl_wxpay;
      BLFrameLayout rlWxpay = ViewBindings.findChildViewById(rootView, id);
      if (rlWxpay == null) {
        break missingId;
      }

      id = R.id.tv_alipay;
      BLTextView tvAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWxPay;
      BLTextView tvWxPay = ViewBindings.findChildViewById(rootView, id);
      if (tvWxPay == null) {
        break missingId;
      }

      return new DialogPaymentMethodBinding((RelativeLayout) rootView, flAliPay, ivClosed, rlWxpay,
          tvAlipay, tvTitle, tvWxPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
