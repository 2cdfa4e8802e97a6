/*
 * Binds the views of the fragment_main_type_list_layout layout to typed final fields. inflate
 * inflates the layout without attaching it to the parent, optionally adds it afterwards, and
 * passes the root to bind. bind looks up each id under the root in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The private constructor runs only
 * after all lookups succeed, so every field is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragmentMainTypeListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final SuperViewPager cvpMainTypeListContainer;

  /**
   * Held as a plain View; bind checks only that a view with this id exists, not its type.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout lineMainTypeListTopContainer;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final PagerSlidingTabStrip pstpMainTypeListRecommendMenu;

  /**
   * Not looked up: bind sets it to the root itself cast to RelativeLayout, so it is the same
   * object as rootView and getRoot.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvSearch;

  /**
   * Only bind calls this, after all required views have been found.
   */
  private FragmentMainTypeListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView,
      @NonNull SuperViewPager cvpMainTypeListContainer, @NonNull View line,
      @NonNull LinearLayout lineMainTypeListTopContainer, @NonNull LinearLayout llSearch,
      @NonNull PagerSlidingTabStrip pstpMainTypeListRecommendMenu, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.cvpMainTypeListContainer = cvpMainTypeListContainer;
    this.line = line;
    this.lineMainTypeListTopContainer = lineMainTypeListTopContainer;
    this.llSearch = llSearch;
    this.pstpMainTypeListRecommendMenu = pstpMainTypeListRecommendMenu;
    this.rlRoot = rlRoot;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainTypeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainTypeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout parameters suited to that
    // parent while keeping the returned view as the layout's own root.
    View root = inflater.inflate(R.layout.fragment_main_type_list_layout, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainTypeListLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // A break from any check leaves id set to the resource that was not found, and the error below
    // reports exactly that one.
    missingId: {
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.cvp_main_type_list_container;
      SuperViewPager cvpMainTypeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvpMainTypeListContainer == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_main_type_list_top_container;
      LinearLayout lineMainTypeListTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineMainTypeListTopContainer == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.pstp_main_type_list_recommend_menu;
      PagerSlidingTabStrip pstpMainTypeListRecommendMenu = ViewBindings.findChildViewById(rootView, id);
      if (pstpMainTypeListRecommendMenu == null) {
        break missingId;
      }

      // This cast runs after the first six lookups, so a root that is not a RelativeLayout shows
      // up as ClassCastException only if those views were all found.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Reached only once tv_search, the last lookup, has also been found.
      return new FragmentMainTypeListLayoutBinding((RelativeLayout) rootView,
          commonRefreshStateView, cvpMainTypeListContainer, line, lineMainTypeListTopContainer,
          llSearch, pstpMainTypeListRecommendMenu, rlRoot, tvSearch);
    }
    // For example, if ll_search is the first missing view, this yields its full resource name,
    // such as com.garmemex.app:id/ll_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
