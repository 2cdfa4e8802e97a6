/*
 * Binds one VIP-plan list item's layout, item_list_pay_vip, to typed fields. Either inflate
 * overload inflates the layout and passes its root to bind. bind looks up seven children by id and
 * builds the binding through the private constructor only when every lookup succeeds; otherwise it
 * throws, naming the first missing id. The root must be a ConstraintLayout and is exposed through
 * getRoot.
 */
package com.prilanor.android.module.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.pay.R;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class ItemListPayVipBinding implements ViewBinding {
  /**
   * Root of one item's tree; bind casts the view it receives to ConstraintLayout, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final BLTextView tvSpecialDesc;

  /**
   * viewBgNormalInner, viewBgNormalStroke and viewBgSelect are three separate required views; bind
   * fails if any one of them is absent.
   */
  @NonNull
  public final BLView viewBgNormalInner;

  @NonNull
  public final BLView viewBgNormalStroke;

  @NonNull
  public final BLView viewBgSelect;

  /**
   * Private, so a binding can only come from bind, which has already checked every argument for
   * null.
   */
  private ItemListPayVipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBrief,
      @NonNull TextView tvGoodName, @NonNull TextView tvPrice, @NonNull BLTextView tvSpecialDesc,
      @NonNull BLView viewBgNormalInner, @NonNull BLView viewBgNormalStroke,
      @NonNull BLView viewBgSelect) {
    this.rootView = rootView;
    this.tvBrief = tvBrief;
    this.tvGoodName = tvGoodName;
    this.tvPrice = tvPrice;
    this.tvSpecialDesc = tvSpecialDesc;
    this.viewBgNormalInner = viewBgNormalInner;
    this.viewBgNormalStroke = viewBgNormalStroke;
    this.viewBgSelect = viewBgSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPayVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must place the returned root in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPayVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the item's own root rather than the
    // parent; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_list_pay_vip, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; if parent is null in that case, this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPayVipBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // The seven lookups run in this order, so with both tvBrief and viewBgSelect missing, the
      // exception names tvBrief.
      id = R.id.tvBrief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      id = R.id.tvGoodName;
      TextView tvGoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSpecialDesc;
      // The result is cast to BLTextView on assignment, so a view with this id of another class
      // raises ClassCastException, not the missing-view exception.
      BLTextView tvSpecialDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialDesc == null) {
        break missingId;
      }

      id = R.id.viewBgNormalInner;
      BLView viewBgNormalInner = ViewBindings.findChildViewById(rootView, id);
      if (viewBgNormalInner == null) {
        break missingId;
      }

      id = R.id.viewBgNormalStroke;
      BLView viewBgNormalStroke = ViewBindings.findChildViewById(rootView, id);
      if (viewBgNormalStroke == null) {
        break missingId;
      }

      id = R.id.viewBgSelect;
      BLView viewBgSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewBgSelect == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemListPayVipBinding((ConstraintLayout) rootView, tvBrief, tvGoodName, tvPrice,
          tvSpecialDesc, viewBgNormalInner, viewBgNormalStroke, viewBgSelect);
    }
    // id holds the id of the lookup that broke out of the block; its resource name makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
