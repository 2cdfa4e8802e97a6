/*
 * Binds the shop page layout, whose children include a search block that gets its own
 * LayoutMainTplSearchBinding. inflate builds the tree and hands the root to bind. bind looks up
 * each required view by id in a fixed order, binds the included block's root through that nested
 * class, and constructs the holder once every step succeeds. The first absent id ends the lookups
 * and raises NullPointerException naming it. The root must be a RelativeLayout and is exposed
 * through getRoot and as rlRoot.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.custom.ExpandGridView;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.garmemex.app.R;
import com.youth.banner.Banner;

public final class FragTlShopCdPageBinding implements ViewBinding {
  /**
   * Same object as rlRoot; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  /**
   * Holds a binding object rather than a view; the views of the included block are reached through
   * it.
   */
  @NonNull
  public final LayoutMainTplSearchBinding selnelioTemplateSearch;

  @NonNull
  public final ExpandGridView selnelioTopicGridview;

  @NonNull
  public final ViewPager selnelioTopicVpager;

  /**
   * Declared as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View itemMargin;

  @NonNull
  public final LinearLayout llHomeMenu;

  @NonNull
  public final LinearLayout llIntro;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final PagerSlidingTabStrip pstpMainTplShopRecommendMenu;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final AppBarLayout scrollableHead;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvRecommend;

  /**
   * Private; bind is the only caller, and it passes the nested binding built from the included
   * block's root.
   */
  private FragTlShopCdPageBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull LayoutMainTplSearchBinding selnelioTemplateSearch,
      @NonNull ExpandGridView selnelioTopicGridview, @NonNull ViewPager selnelioTopicVpager,
      @NonNull View itemMargin, @NonNull LinearLayout llHomeMenu, @NonNull LinearLayout llIntro,
      @NonNull LinearLayout llRecommend, @NonNull CoordinatorLayout mainContent,
      @NonNull PagerSlidingTabStrip pstpMainTplShopRecommendMenu, @NonNull RelativeLayout rlRoot,
      @NonNull AppBarLayout scrollableHead, @NonNull TextView tvGuide,
      @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.banner = banner;
    this.selnelioTemplateSearch = selnelioTemplateSearch;
    this.selnelioTopicGridview = selnelioTopicGridview;
    this.selnelioTopicVpager = selnelioTopicVpager;
    this.itemMargin = itemMargin;
    this.llHomeMenu = llHomeMenu;
    this.llIntro = llIntro;
    this.llRecommend = llRecommend;
    this.mainContent = mainContent;
    this.pstpMainTplShopRecommendMenu = pstpMainTplShopRecommendMenu;
    this.rlRoot = rlRoot;
    this.scrollableHead = scrollableHead;
    this.tvGuide = tvGuide;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no container to build params from and are
   * dropped.
   */
  @NonNull
  public static FragTlShopCdPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTlShopCdPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is this layout's root, which bind
    // expects; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.frag_tl_shop_cd_page, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTlShopCdPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.selnelio_template_search;
      // Looked up as plain View because only its presence is checked here; its children are
      // resolved by the nested bind on the next line.
      View selnelioTemplateSearch = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTemplateSearch == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure inside the nested bind surfaces before any
      // later id here is checked.
      LayoutMainTplSearchBinding binding_selnelioTemplateSearch = LayoutMainTplSearchBinding.bind(selnelioTemplateSearch);

      id = R.id.selnelio_topic_gridview;
      ExpandGridView selnelioTopicGridview = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTopicGridview == null) {
        break missingId;
      }

      id = R.id.selnelio_topic_vpager;
      ViewPager selnelioTopicVpager = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTopicVpager == null) {
        break missingId;
      }

      id = R.id.itemMargin;
      View itemMargin = ViewBindings.findChildViewById(rootView, id);
      if (itemMargin == null) {
        break missingId;
      }

      id = R.id.llHomeMenu;
      LinearLayout llHomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (llHomeMenu == null) {
        break missingId;
      }

      id = R.id.llIntro;
      LinearLayout llIntro = ViewBindings.findChildViewById(rootView, id);
      if (llIntro == null) {
        break missingId;
      }

      id = R.id.llRecommend;
      LinearLayout llRecommend = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.pstp_main_tpl_shop_recommend_menu;
      PagerSlidingTabStrip pstpMainTplShopRecommendMenu = ViewBindings.findChildViewById(rootView, id);
      if (pstpMainTplShopRecommendMenu == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than by id, since child lookups skip the root; a root
      // that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.scrollable_head;
      AppBarLayout scrollableHead = ViewBindings.findChildViewById(rootView, id);
      if (scrollableHead == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups and the nested bind succeed.
      return new FragTlShopCdPageBinding((RelativeLayout) rootView, banner,
          binding_selnelioTemplateSearch, selnelioTopicGridview, selnelioTopicVpager, itemMargin,
          llHomeMenu, llIntro, llRecommend, mainContent, pstpMainTplShopRecommendMenu, rlRoot,
          scrollableHead, tvGuide, tvRecommend);
    }
    // Names only the first missing id in lookup order, e.g. "com.garmemex.app:id/banner". Views
    // after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a mismatched layout crashes at bind time with the id's name
    // instead of later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
