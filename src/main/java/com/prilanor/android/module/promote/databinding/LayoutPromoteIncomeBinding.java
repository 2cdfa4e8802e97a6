/*
 * Inflates layout_promote_income, whose root must be a SuperFrameLayout. It exposes seven
 * children: an image view, three AppCompatTextViews, a NumTextView, a BLTextView and an
 * AdapterViewFlipper. Construction runs from inflate to bind to the private constructor. bind
 * resolves the children in field order and stops at the first one missing. All seven fields are
 * final and are assigned only after every lookup succeeds, so callers never see a partly bound
 * instance.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.NumTextView;
import com.prilanor.android.module.promote.R;
import com.prilanor.android.ui.custom.container.SuperFrameLayout;
import com.noober.background.view.BLTextView;

public final class LayoutPromoteIncomeBinding implements ViewBinding {
  @NonNull
  private final SuperFrameLayout rootView;

  @NonNull
  public final AppCompatImageView bgIncome;

  @NonNull
  public final AppCompatTextView lastIncome;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final NumTextView tvNum;

  @NonNull
  public final BLTextView tvToMoney;

  @NonNull
  public final AppCompatTextView tvTotal;

  @NonNull
  public final AdapterViewFlipper viewFlipper;

  private LayoutPromoteIncomeBinding(@NonNull SuperFrameLayout rootView,
      @NonNull AppCompatImageView bgIncome, @NonNull AppCompatTextView lastIncome,
      @NonNull AppCompatTextView title, @NonNull NumTextView tvNum,
      @NonNull BLTextView tvToMoney, @NonNull AppCompatTextView tvTotal,
      @NonNull AdapterViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.bgIncome = bgIncome;
    this.lastIncome = lastIncome;
    this.title = title;
    this.tvNum = tvNum;
    this.tvToMoney = tvToMoney;
    this.tvTotal = tvTotal;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public SuperFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromoteIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root's layout attributes into
    // layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromoteIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_promote_income, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromoteIncomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in field order. Suppose bgIncome through tvNum are found but tvToMoney
    // is not: id is left at R.id.tvToMoney, and tvTotal and viewFlipper are never searched.
    missingId: {
      id = R.id.bgIncome;
      AppCompatImageView bgIncome = ViewBindings.findChildViewById(rootView, id);
      if (bgIncome == null) {
        break missingId;
      }

      id = R.id.lastIncome;
      AppCompatTextView lastIncome = ViewBindings.findChildViewById(rootView, id);
      if (lastIncome == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvNum;
      NumTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvToMoney;
      BLTextView tvToMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvToMoney == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      AdapterViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The inflated root must be a SuperFrameLayout. Otherwise this cast throws
      // ClassCastException, and it does so only after all seven children were found.
      return new LayoutPromoteIncomeBinding((SuperFrameLayout) rootView, bgIncome, lastIncome,
          title, tvNum, tvToMoney, tvTotal, viewFlipper);
    }
    // Reached only through a break, so id names the child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
