/*
 * Wraps one inflated recharge coin list item so callers reach its price, content, description and
 * tag views as typed fields instead of repeated lookups. Both inflate overloads end in bind, which
 * resolves every required child once. bind either returns a fully populated instance or throws, so
 * a binding never holds a null view.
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

import com.prilanor.android.ui.custom.container.RCRelativeLayout;
import com.garmemex.app.R;

public final class ListItemRechargeCoinLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView tvListItemVipRechagreCenterPrice;

  @NonNull
  public final TextView tvListItemVipRechagreContent;

  @NonNull
  public final TextView tvListItemVipRechagreDesc;

  @NonNull
  public final RCRelativeLayout tvListItemVipRechagreTag;

  /**
   * Private, so bind is the only way to get an instance; each field is assigned here once and
   * never changes afterwards.
   */
  private ListItemRechargeCoinLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlLayout, @NonNull TextView tvListItemVipRechagreCenterPrice,
      @NonNull TextView tvListItemVipRechagreContent, @NonNull TextView tvListItemVipRechagreDesc,
      @NonNull RCRelativeLayout tvListItemVipRechagreTag) {
    this.rootView = rootView;
    this.rlLayout = rlLayout;
    this.tvListItemVipRechagreCenterPrice = tvListItemVipRechagreCenterPrice;
    this.tvListItemVipRechagreContent = tvListItemVipRechagreContent;
    this.tvListItemVipRechagreDesc = tvListItemVipRechagreDesc;
    this.tvListItemVipRechagreTag = tvListItemVipRechagreTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRechargeCoinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container's layout parameters are applied until the caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRechargeCoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item's own root. With true the inflater would
    // return the parent, and bind would then search the wrong tree; a given parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.list_item_recharge_coin_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRechargeCoinLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is exposed as rlLayout, so rlLayout and getRoot() are the same object;
      // findChildViewById searches only descendants and could not return it. Throws
      // ClassCastException if the passed view is not a RelativeLayout.
      RelativeLayout rlLayout = (RelativeLayout) rootView;

      id = R.id.tv_list_item_vip_rechagre_center_price;
      TextView tvListItemVipRechagreCenterPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemVipRechagreCenterPrice == null) {
        break missingId;
      }

      id = R.id.tv_list_item_vip_rechagre_content;
      TextView tvListItemVipRechagreContent = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemVipRechagreContent == null) {
        break missingId;
      }

      id = R.id.tv_list_item_vip_rechagre_desc;
      TextView tvListItemVipRechagreDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemVipRechagreDesc == null) {
        break missingId;
      }

      id = R.id.tv_list_item_vip_rechagre_tag;
      RCRelativeLayout tvListItemVipRechagreTag = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemVipRechagreTag == null) {
        break missingId;
      }

      return new ListItemRechargeCoinLayoutBinding((RelativeLayout) rootView, rlLayout,
          tvListItemVipRechagreCenterPrice, tvListItemVipRechagreContent, tvListItemVipRechagreDesc,
          tvListItemVipRechagreTag);
    }
    // id still holds the last ID looked up, so the message names the first missing view; if the
    // desc view is absent, it ends with a name of the form
    // package:id/tv_list_item_vip_rechagre_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
