/*
 * Gives typed access to the VIP recharge dialog content layout: a LinearLayout root holding a
 * Button, a RecyclerViewWrapper and two TextViews. Both inflate methods inflate the layout
 * detached and then call bind. bind looks up the four children in a fixed order and throws with
 * the resource name of the first one missing. Unlike several sibling bindings, it keeps no
 * separate field for the root beyond getRoot.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public final class IclDialogVipRechargeContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGroupVipRecharge;

  @NonNull
  public final RecyclerViewWrapper rvGroupVipRechargeGoods;

  @NonNull
  public final TextView tvGroupVipRechargeLeft;

  @NonNull
  public final TextView tvGroupVipRechargeRight;

  /**
   * Private, so each instance comes from bind after all four lookups have succeeded.
   */
  private IclDialogVipRechargeContentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGroupVipRecharge, @NonNull RecyclerViewWrapper rvGroupVipRechargeGoods,
      @NonNull TextView tvGroupVipRechargeLeft, @NonNull TextView tvGroupVipRechargeRight) {
    this.rootView = rootView;
    this.btnGroupVipRecharge = btnGroupVipRecharge;
    this.rvGroupVipRechargeGoods = rvGroupVipRechargeGoods;
    this.tvGroupVipRechargeLeft = tvGroupVipRechargeLeft;
    this.tvGroupVipRechargeRight = tvGroupVipRechargeRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IclDialogVipRechargeContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IclDialogVipRechargeContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and attached by hand; attachToParent
    // true requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.icl_dialog_vip_recharge_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IclDialogVipRechargeContentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Each lookup sets id first, so a break leaves id naming the failed view; a view of the wrong
    // class fails its cast with ClassCastException rather than breaking.
    missingId: {
      id = R.id.btn_group_vip_recharge;
      Button btnGroupVipRecharge = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGroupVipRecharge == null) {
        break missingId;
      }

      id = R.id.rv_group_vip_recharge_goods;
      RecyclerViewWrapper rvGroupVipRechargeGoods = (RecyclerViewWrapper) ViewBindings.findChildViewById(rootView, id);
      if (rvGroupVipRechargeGoods == null) {
        break missingId;
      }

      id = R.id.tv_group_vip_recharge_left;
      TextView tvGroupVipRechargeLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGroupVipRechargeLeft == null) {
        break missingId;
      }

      id = R.id.tv_group_vip_recharge_right;
      TextView tvGroupVipRechargeRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGroupVipRechargeRight == null) {
        break missingId;
      }

      // The root is cast only here; if it is not a LinearLayout, a ClassCastException comes after
      // all four lookups have passed.
      return new IclDialogVipRechargeContentLayoutBinding((LinearLayout) rootView,
          btnGroupVipRecharge, rvGroupVipRechargeGoods, tvGroupVipRechargeLeft,
          tvGroupVipRechargeRight);
    }
    // With tv_group_vip_recharge_right absent, for example, the name has the form
    // package:id/tv_group_vip_recharge_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
