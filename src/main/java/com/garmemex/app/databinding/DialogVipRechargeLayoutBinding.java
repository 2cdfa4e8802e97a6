/*
 * Wraps the inflated dialog_vip_recharge_layout tree in an object whose public final fields point
 * at its close views, top guide image, tab strip, goods pager and other children. Both inflate
 * overloads inflate the layout unattached, add it to the parent only on request, and hand the root
 * to bind, so every instance is built through bind's lookups. bind fetches each required child by
 * id in a fixed order and throws on the first one absent; the constructor only stores what bind
 * found. The root LinearLayout is held twice, privately for getRoot and publicly as rootView.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.container.SuperRelativeLayout;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;

public final class DialogVipRechargeLayoutBinding implements ViewBinding {
  /**
   * Backs getRoot; bind passes the same object here and as the public rootView field, so both
   * refer to one view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final View driverLine;

  @NonNull
  public final FrameLayout flClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivVipTopGuide;

  @NonNull
  public final SuperRelativeLayout llDialogVipTop;

  @NonNull
  public final PagerSlidingTabStrip pstrDialogVipRecharge;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SuperViewPager vpDialogVipRechargeGoods;

  private DialogVipRechargeLayoutBinding(@NonNull LinearLayout rootView_, @NonNull View driverLine,
      @NonNull FrameLayout flClose, @NonNull ImageView ivClose, @NonNull ImageView ivVipTopGuide,
      @NonNull SuperRelativeLayout llDialogVipTop,
      @NonNull PagerSlidingTabStrip pstrDialogVipRecharge, @NonNull LinearLayout rootView,
      @NonNull SuperViewPager vpDialogVipRechargeGoods) {
    this.rootView_ = rootView_;
    this.driverLine = driverLine;
    this.flClose = flClose;
    this.ivClose = ivClose;
    this.ivVipTopGuide = ivVipTopGuide;
    this.llDialogVipTop = llDialogVipTop;
    this.pstrDialogVipRecharge = pstrDialogVipRecharge;
    this.rootView = rootView;
    this.vpDialogVipRechargeGoods = vpDialogVipRechargeGoods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogVipRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply the root's layout params while
    // attaching stays under this method's control; with attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vip_recharge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipRechargeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so when a break leaves this block, id names the first
    // child not found; for example, if driver_line is found but fl_close is not, the message ends
    // with the resource name of fl_close.
    missingId: {
      id = R.id.driver_line;
      View driverLine = ViewBindings.findChildViewById(rootView, id);
      if (driverLine == null) {
        break missingId;
      }

      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_vip_top_guide;
      ImageView ivVipTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTopGuide == null) {
        break missingId;
      }

      id = R.id.ll_dialog_vip_top;
      SuperRelativeLayout llDialogVipTop = ViewBindings.findChildViewById(rootView, id);
      if (llDialogVipTop == null) {
        break missingId;
      }

      id = R.id.pstr_dialog_vip_recharge;
      PagerSlidingTabStrip pstrDialogVipRecharge = ViewBindings.findChildViewById(rootView, id);
      if (pstrDialogVipRecharge == null) {
        break missingId;
      }

      // The root is not searched for; it is cast and reused as rootView, and a root that is not a
      // LinearLayout fails here with ClassCastException before the pager lookup runs.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.vp_dialog_vip_recharge_goods;
      SuperViewPager vpDialogVipRechargeGoods = ViewBindings.findChildViewById(rootView, id);
      if (vpDialogVipRechargeGoods == null) {
        break missingId;
      }

      return new DialogVipRechargeLayoutBinding((LinearLayout) rootView, driverLine, flClose,
          ivClose, ivVipTopGuide, llDialogVipTop, pstrDialogVipRecharge, rootView2,
          vpDialogVipRechargeGoods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
