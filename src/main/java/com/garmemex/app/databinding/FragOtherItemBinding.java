/*
 * Binds frag_other_item, a RelativeLayout root holding a nested RelativeLayout and five TextViews.
 * inflate creates the tree and passes it to bind. bind looks up all six children in the order they
 * are declared and builds the binding only when each one is present; otherwise it throws an error
 * naming the first missing id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

/**
 * View binding for the R.layout.frag_other_item layout file.
 */
public final class FragOtherItemBinding implements ViewBinding {
  /**
   * The root returned by getRoot(); rlRecharge is a separate nested layout found by id, not this
   * root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlRecharge;

  @NonNull
  public final TextView tvDates;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVipPayway;

  @NonNull
  public final TextView tvVipPrice;

  @NonNull
  public final TextView tvVipType;

  private FragOtherItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlRecharge, @NonNull TextView tvDates, @NonNull TextView tvName,
      @NonNull TextView tvVipPayway, @NonNull TextView tvVipPrice, @NonNull TextView tvVipType) {
    this.rootView = rootView;
    this.rlRecharge = rlRecharge;
    this.tvDates = tvDates;
    this.tvName = tvName;
    this.tvVipPayway = tvVipPayway;
    this.tvVipPrice = tvVipPrice;
    this.tvVipType = tvVipType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragOtherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragOtherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the inflater never adds the view itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_other_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragOtherItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that could not be found.
    int id;
    missingId: {
      // Lookups run rl_recharge, tv_dates, tv_name, tv_vip_payway, tv_vip_price, then tv_vip_type.
      // If tv_name and tv_vip_price are both absent, the break at tv_name leaves id there and the
      // later ids are never checked.
      id = R.id.rl_recharge;
      RelativeLayout rlRecharge = ViewBindings.findChildViewById(rootView, id);
      if (rlRecharge == null) {
        break missingId;
      }

      id = R.id.tv_dates;
      TextView tvDates = ViewBindings.findChildViewById(rootView, id);
      if (tvDates == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_vip_payway;
      TextView tvVipPayway = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPayway == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      id = R.id.tv_vip_type;
      TextView tvVipType = ViewBindings.findChildViewById(rootView, id);
      if (tvVipType == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up as ClassCastException only when
      // all six children exist.
      return new FragOtherItemBinding((RelativeLayout) rootView, rlRecharge, tvDates, tvName,
          tvVipPayway, tvVipPrice, tvVipType);
    }
    // Converts the remembered int id into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
