/*
 * Inflates the promote main screen layout and exposes its ConstraintLayout root and twelve
 * children as typed fields. The children include an app bar with a collapsing toolbar, a tab
 * layout, a ViewPager, an income card view and a themed button. inflate always routes the fresh
 * root through bind, which resolves the children in a fixed order, stops at the first missing one,
 * and only then calls the private constructor. Callers use getRoot() as the screen's view and
 * reach the tab layout, pager and other children through the fields, which never change after
 * construction.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.module.promote.R;
import com.prilanor.android.module.promote.widget.IncomeCardLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.FixAppBarLayout;
import com.noober.background.view.BLTextView;

public final class FragmentPromoteMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FixAppBarLayout appBar;

  @NonNull
  public final AppThemeButton btnSubscribe;

  @NonNull
  public final ConstraintLayout coverContent;

  /**
   * Typed only as View, so callers get no subtype methods from it, and bind accepts any view type
   * under this id.
   */
  @NonNull
  public final View coverTabLayout;

  @NonNull
  public final CollapsingToolbarLayout ctlToolbar;

  @NonNull
  public final IncomeCardLayout layIncomeInfo;

  @NonNull
  public final LinearLayout layTitle;

  /**
   * Also a plain View; the lookup under R.id.line succeeds for whatever view carries that id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final DslTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final BLTextView tvIncomeCenter;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private and reached only from bind, after all twelve views were found non-null.
   */
  private FragmentPromoteMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixAppBarLayout appBar, @NonNull AppThemeButton btnSubscribe,
      @NonNull ConstraintLayout coverContent, @NonNull View coverTabLayout,
      @NonNull CollapsingToolbarLayout ctlToolbar, @NonNull IncomeCardLayout layIncomeInfo,
      @NonNull LinearLayout layTitle, @NonNull View line, @NonNull DslTabLayout tabLayout,
      @NonNull AppCompatTextView tvHint, @NonNull BLTextView tvIncomeCenter,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSubscribe = btnSubscribe;
    this.coverContent = coverContent;
    this.coverTabLayout = coverTabLayout;
    this.ctlToolbar = ctlToolbar;
    this.layIncomeInfo = layIncomeInfo;
    this.layTitle = layTitle;
    this.line = line;
    this.tabLayout = tabLayout;
    this.tvHint = tvHint;
    this.tvIncomeCenter = tvIncomeCenter;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoteMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams from a parent, and the
    // view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoteMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so inflate returns the layout root, which bind casts; the parent passed
    // here only shapes LayoutParams. addView then attaches the root, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_promote_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoteMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order of the fields, so a broken layout reports the earliest missing id
    // in that order, not every missing one. For example, with coverContent missing, appBar and
    // btnSubscribe are found and the search stops there.
    missingId: {
      id = R.id.appBar;
      FixAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      AppThemeButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.coverContent;
      ConstraintLayout coverContent = ViewBindings.findChildViewById(rootView, id);
      if (coverContent == null) {
        break missingId;
      }

      id = R.id.coverTabLayout;
      View coverTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverTabLayout == null) {
        break missingId;
      }

      id = R.id.ctlToolbar;
      CollapsingToolbarLayout ctlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ctlToolbar == null) {
        break missingId;
      }

      id = R.id.layIncomeInfo;
      IncomeCardLayout layIncomeInfo = ViewBindings.findChildViewById(rootView, id);
      if (layIncomeInfo == null) {
        break missingId;
      }

      id = R.id.layTitle;
      LinearLayout layTitle = ViewBindings.findChildViewById(rootView, id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      DslTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvHint;
      AppCompatTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvIncomeCenter;
      BLTextView tvIncomeCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeCenter == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root fails here with
      // ClassCastException even when every child exists.
      return new FragmentPromoteMainBinding((ConstraintLayout) rootView, appBar, btnSubscribe,
          coverContent, coverTabLayout, ctlToolbar, layIncomeInfo, layTitle, line, tabLayout, tvHint,
          tvIncomeCenter, viewPager);
    }
    // The thrown message ends with the full resource name of the first missing id, such as
    // "com.prilanor.android.module.promote:id/tabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
