/*
 * Binds the views of the activity_pay_coin layout, the coin purchase screen, to typed non-null
 * fields. Both inflate overloads funnel into bind, which resolves eight child views by id in a
 * fixed order. Only if all of them exist does it build the binding around the root, cast to
 * ConstraintLayout. The first missing id aborts with a NullPointerException naming it.
 */
package com.prilanor.android.module.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.module.common.widget.NumTextView;
import com.prilanor.android.module.pay.R;

/**
 * 代币购买
 */
public final class ActivityPayCoinBinding implements ViewBinding {
  /**
   * Returned by getRoot. The root passed to bind must be a ConstraintLayout, or the final cast
   * fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBlueBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NumTextView numTextView;

  @NonNull
  public final RecyclerView rvCoins;

  @NonNull
  public final AppThemeButton tvPay;

  @NonNull
  public final TextView tvPayAgreement;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBottomBg;

  /**
   * Private so every instance comes from bind, after each lookup has succeeded.
   */
  private ActivityPayCoinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBlueBg,
      @NonNull ImageView ivClose, @NonNull NumTextView numTextView,
      @NonNull RecyclerView rvCoins, @NonNull AppThemeButton tvPay,
      @NonNull TextView tvPayAgreement, @NonNull TextView tvTitle, @NonNull View viewBottomBg) {
    this.rootView = rootView;
    this.ivBlueBg = ivBlueBg;
    this.ivClose = ivClose;
    this.numTextView = numTextView;
    this.rvCoins = rvCoins;
    this.tvPay = tvPay;
    this.tvPayAgreement = tvPayAgreement;
    this.tvTitle = tvTitle;
    this.viewBottomBg = viewBottomBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root. With true, inflate would
    // return the parent, and bind would search and cast that instead.
    View root = inflater.inflate(R.layout.activity_pay_coin, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayCoinBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error path below reports the one that failed.
    int id;
    // Break target for any failed lookup. A full run returns from inside, so the code after this
    // block only runs on failure. With several missing views, the first in lookup order is named.
    missingId: {
      id = R.id.ivBlueBg;
      ImageView ivBlueBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlueBg == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.numTextView;
      NumTextView numTextView = ViewBindings.findChildViewById(rootView, id);
      if (numTextView == null) {
        break missingId;
      }

      id = R.id.rvCoins;
      RecyclerView rvCoins = ViewBindings.findChildViewById(rootView, id);
      if (rvCoins == null) {
        break missingId;
      }

      id = R.id.tvPay;
      AppThemeButton tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvPayAgreement;
      TextView tvPayAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAgreement == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBottomBg;
      View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBg == null) {
        break missingId;
      }

      return new ActivityPayCoinBinding((ConstraintLayout) rootView, ivBlueBg, ivClose, numTextView,
          rvCoins, tvPay, tvPayAgreement, tvTitle, viewBottomBg);
    }
    // Resource name in package:type/entry form, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
