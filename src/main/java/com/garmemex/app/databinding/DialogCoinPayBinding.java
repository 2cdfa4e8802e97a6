/*
 * Inflates the dialog_coin_pay layout and binds six child views by id under a SuperRelativeLayout
 * root: a button, two images, a LinearLayout and two TextViews. The inflate overloads build the
 * tree and pass its root to bind, which searches for each id in a fixed order. bind returns a
 * binding only when every view is present and otherwise throws naming the first id that is
 * missing. Callers then use the final public fields instead of their own lookups.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.garmemex.app.R;

public final class DialogCoinPayBinding implements ViewBinding {
  @NonNull
  private final SuperRelativeLayout rootView;

  @NonNull
  public final Button btMade;

  @NonNull
  public final ImageView ivClosed;

  @NonNull
  public final ImageView ivPayArrow;

  @NonNull
  public final LinearLayout llDialogCoinPayContent;

  @NonNull
  public final TextView tvDialogCoinPayMyCoin;

  @NonNull
  public final TextView tvDialogCoinPayPrice;

  /**
   * Private, so instances come only from bind, and every field is a view that was found.
   */
  private DialogCoinPayBinding(@NonNull SuperRelativeLayout rootView, @NonNull Button btMade,
      @NonNull ImageView ivClosed, @NonNull ImageView ivPayArrow,
      @NonNull LinearLayout llDialogCoinPayContent, @NonNull TextView tvDialogCoinPayMyCoin,
      @NonNull TextView tvDialogCoinPayPrice) {
    this.rootView = rootView;
    this.btMade = btMade;
    this.ivClosed = ivClosed;
    this.ivPayArrow = ivPayArrow;
    this.llDialogCoinPayContent = llDialogCoinPayContent;
    this.tvDialogCoinPayMyCoin = tvDialogCoinPayMyCoin;
    this.tvDialogCoinPayPrice = tvDialogCoinPayPrice;
  }

  @Override
  @NonNull
  public SuperRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's SuperRelativeLayout rather than
    // the parent; bind needs that root for its cast.
    View root = inflater.inflate(R.layout.dialog_coin_pay, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches run in the order bt_made, iv_closed, ivPayArrow, ll_dialog_coin_pay_content,
    // tv_dialog_coin_pay_my_coin, tv_dialog_coin_pay_price, and id is updated before each one. If
    // only ll_dialog_coin_pay_content is absent, the first three views are found and then
    // discarded, id stays on that LinearLayout's id, and the two TextViews are never searched.
    missingId: {
      id = R.id.bt_made;
      Button btMade = ViewBindings.findChildViewById(rootView, id);
      if (btMade == null) {
        break missingId;
      }

      id = R.id.iv_closed;
      ImageView ivClosed = ViewBindings.findChildViewById(rootView, id);
      if (ivClosed == null) {
        break missingId;
      }

      id = R.id.ivPayArrow;
      ImageView ivPayArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPayArrow == null) {
        break missingId;
      }

      id = R.id.ll_dialog_coin_pay_content;
      LinearLayout llDialogCoinPayContent = ViewBindings.findChildViewById(rootView, id);
      if (llDialogCoinPayContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_coin_pay_my_coin;
      TextView tvDialogCoinPayMyCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCoinPayMyCoin == null) {
        break missingId;
      }

      id = R.id.tv_dialog_coin_pay_price;
      TextView tvDialogCoinPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCoinPayPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a SuperRelativeLayout.
      return new DialogCoinPayBinding((SuperRelativeLayout) rootView, btMade, ivClosed, ivPayArrow,
          llDialogCoinPayContent, tvDialogCoinPayMyCoin, tvDialogCoinPayPrice);
    }
    // The message carries the package:id/name form of whichever id was last assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
