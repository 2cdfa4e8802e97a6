/*
 * Binds one coin-pack list item's layout, item_list_pay_coins, to typed fields. inflate builds the
 * view tree and passes its root to bind, which looks up five children by id and builds the binding
 * only when all of them exist. The root must be a SuperConstraintLayout and is returned unchanged
 * by getRoot.
 */
package com.prilanor.android.module.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.pay.R;
import com.prilanor.android.view.core.container.SuperConstraintLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class ItemListPayCoinsBinding implements ViewBinding {
  /**
   * Root of one item's tree; bind casts the view it receives to this type.
   */
  @NonNull
  private final SuperConstraintLayout rootView;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final BLTextView tvSpecialDesc;

  @NonNull
  public final BLView viewItemBgNormal;

  @NonNull
  public final BLView viewItemBgSelect;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ItemListPayCoinsBinding(@NonNull SuperConstraintLayout rootView,
      @NonNull TextView tvCoins, @NonNull TextView tvPrice, @NonNull BLTextView tvSpecialDesc,
      @NonNull BLView viewItemBgNormal, @NonNull BLView viewItemBgSelect) {
    this.rootView = rootView;
    this.tvCoins = tvCoins;
    this.tvPrice = tvPrice;
    this.tvSpecialDesc = tvSpecialDesc;
    this.viewItemBgNormal = viewItemBgNormal;
    this.viewItemBgSelect = viewItemBgSelect;
  }

  @Override
  @NonNull
  public SuperConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPayCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the item unattached, with no parent to resolve its layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPayCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the item's own root; parent, when
    // given, only provides layout params.
    View root = inflater.inflate(R.layout.item_list_pay_coins, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPayCoinsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if tvCoins and tvPrice were both missing, the
      // message would name tvCoins.
      id = R.id.tvCoins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSpecialDesc;
      // A view with this id that is not a BLTextView fails the cast with ClassCastException
      // instead of the missing-view exception.
      BLTextView tvSpecialDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialDesc == null) {
        break missingId;
      }

      id = R.id.viewItemBgNormal;
      BLView viewItemBgNormal = ViewBindings.findChildViewById(rootView, id);
      if (viewItemBgNormal == null) {
        break missingId;
      }

      id = R.id.viewItemBgSelect;
      BLView viewItemBgSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewItemBgSelect == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a SuperConstraintLayout, even
      // when all five children are present.
      return new ItemListPayCoinsBinding((SuperConstraintLayout) rootView, tvCoins, tvPrice,
          tvSpecialDesc, viewItemBgNormal, viewItemBgSelect);
    }
    // Converts the id of the failed lookup into its resource name, so the exception names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
