/*
 * Binds the views of the fragment_main_tpl_list_new_layout layout to typed final fields, so
 * callers can reach them without doing their own lookups. Callers either call inflate, which
 * inflates the layout and passes the new root to bind, or call bind directly on a view they
 * already inflated. bind resolves each id under the root in a fixed order and stops at the first
 * one it cannot find, throwing a NullPointerException that names it. Only when every lookup
 * succeeds does bind call the private constructor, so every field of a built object is non-null.
 * The search header is held as a nested LayoutMainTplSearchBinding built from the included view.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.draglib.scrollable.DragScrollableLayout;
import com.prilanor.android.view.core.container.SuperFrameLayout;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.youth.banner.Banner;

public final class FragmentMainTplListNewLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the same object that bind also stores
   * in rlRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner bvMainTplListBanner;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final DragScrollableLayout dslMainTplContainer;

  /**
   * Nested binding for the included search header, built in bind from the view found under
   * icl_main_tpl_search_top rather than kept as that raw view.
   */
  @NonNull
  public final LayoutMainTplSearchBinding iclMainTplSearchTop;

  @NonNull
  public final AppCompatImageView ivCloudRenderTaskTipArrow;

  @NonNull
  public final AppCompatImageView ivCloudRenderTaskTipLoading;

  @NonNull
  public final AppCompatImageView ivCloudRenderTaskTipTopic;

  @NonNull
  public final PagerSlidingTabStrip pstpMainTplListRecommendMenu;

  @NonNull
  public final RelativeLayout rlCloudRenderTaskStateTipGroup;

  /**
   * Never looked up by id: bind fills it with the root itself cast to RelativeLayout, so it can
   * never be the one reported as missing.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RecyclerViewWrapper rvMainTplListCollection;

  @NonNull
  public final LinearLayout scrollableHead;

  @NonNull
  public final LinearLayout scrollablePage;

  @NonNull
  public final SuperFrameLayout sflCloudRenderTaskTipTopic;

  @NonNull
  public final AppCompatTextView tvCloudRenderTaskTipContent;

  @NonNull
  public final SuperViewPager vpMainTplList;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments are
   * stored exactly as passed.
   */
  private FragmentMainTplListNewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Banner bvMainTplListBanner, @NonNull RefreshStateView commonRefreshStateView,
      @NonNull DragScrollableLayout dslMainTplContainer,
      @NonNull LayoutMainTplSearchBinding iclMainTplSearchTop,
      @NonNull AppCompatImageView ivCloudRenderTaskTipArrow,
      @NonNull AppCompatImageView ivCloudRenderTaskTipLoading,
      @NonNull AppCompatImageView ivCloudRenderTaskTipTopic,
      @NonNull PagerSlidingTabStrip pstpMainTplListRecommendMenu,
      @NonNull RelativeLayout rlCloudRenderTaskStateTipGroup, @NonNull RelativeLayout rlRoot,
      @NonNull RecyclerViewWrapper rvMainTplListCollection, @NonNull LinearLayout scrollableHead,
      @NonNull LinearLayout scrollablePage,
      @NonNull SuperFrameLayout sflCloudRenderTaskTipTopic,
      @NonNull AppCompatTextView tvCloudRenderTaskTipContent,
      @NonNull SuperViewPager vpMainTplList) {
    this.rootView = rootView;
    this.bvMainTplListBanner = bvMainTplListBanner;
    this.commonRefreshStateView = commonRefreshStateView;
    this.dslMainTplContainer = dslMainTplContainer;
    this.iclMainTplSearchTop = iclMainTplSearchTop;
    this.ivCloudRenderTaskTipArrow = ivCloudRenderTaskTipArrow;
    this.ivCloudRenderTaskTipLoading = ivCloudRenderTaskTipLoading;
    this.ivCloudRenderTaskTipTopic = ivCloudRenderTaskTipTopic;
    this.pstpMainTplListRecommendMenu = pstpMainTplListRecommendMenu;
    this.rlCloudRenderTaskStateTipGroup = rlCloudRenderTaskStateTipGroup;
    this.rlRoot = rlRoot;
    this.rvMainTplListCollection = rvMainTplListCollection;
    this.scrollableHead = scrollableHead;
    this.scrollablePage = scrollablePage;
    this.sflCloudRenderTaskTipTopic = sflCloudRenderTaskTipTopic;
    this.tvCloudRenderTaskTipContent = tvCloudRenderTaskTipContent;
    this.vpMainTplList = vpMainTplList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainTplListNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainTplListNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent, and parent only supplies layout parameters; attaching happens separately through
    // addView below.
    View root = inflater.inflate(R.layout.fragment_main_tpl_list_new_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so a broken layout fails here
    // rather than later at first use of a field.
    return bind(root);
  }

  @NonNull
  public static FragmentMainTplListNewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // Each failed check breaks out of this labelled block, skipping the constructor with id still
    // holding the failing resource. For example, if both the banner and the pager are absent, the
    // banner is reported because it is checked first.
    missingId: {
      id = R.id.bv_main_tpl_list_banner;
      Banner bvMainTplListBanner = ViewBindings.findChildViewById(rootView, id);
      if (bvMainTplListBanner == null) {
        break missingId;
      }

      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.dsl_main_tpl_container;
      DragScrollableLayout dslMainTplContainer = ViewBindings.findChildViewById(rootView, id);
      if (dslMainTplContainer == null) {
        break missingId;
      }

      id = R.id.icl_main_tpl_search_top;
      // Fetched as a plain View and handed to LayoutMainTplSearchBinding.bind; the resulting
      // nested binding, not this view, is what goes into the field.
      View iclMainTplSearchTop = ViewBindings.findChildViewById(rootView, id);
      if (iclMainTplSearchTop == null) {
        break missingId;
      }
      LayoutMainTplSearchBinding binditclMainTplSearchTop = LayoutMainTplSearchBinding.bind(iclMainTplSearchTop);

      id = R.id.iv_cloud_render_task_tip_arrow;
      AppCompatImageView ivCloudRenderTaskTipArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudRenderTaskTipArrow == null) {
        break missingId;
      }

      id = R.id.iv_cloud_render_task_tip_loading;
      AppCompatImageView ivCloudRenderTaskTipLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudRenderTaskTipLoading == null) {
        break missingId;
      }

      id = R.id.iv_cloud_render_task_tip_topic;
      AppCompatImageView ivCloudRenderTaskTipTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudRenderTaskTipTopic == null) {
        break missingId;
      }

      id = R.id.pstp_main_tpl_list_recommend_menu;
      PagerSlidingTabStrip pstpMainTplListRecommendMenu = ViewBindings.findChildViewById(rootView, id);
      if (pstpMainTplListRecommendMenu == null) {
        break missingId;
      }

      id = R.id.rl_cloud_render_task_state_tip_group;
      RelativeLayout rlCloudRenderTaskStateTipGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlCloudRenderTaskStateTipGroup == null) {
        break missingId;
      }

      // The cast runs only after the nine lookups above succeed, so a root that is not a
      // RelativeLayout fails here with ClassCastException unless an earlier view was already
      // missing.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rv_main_tpl_list_collection;
      RecyclerViewWrapper rvMainTplListCollection = ViewBindings.findChildViewById(rootView, id);
      if (rvMainTplListCollection == null) {
        break missingId;
      }

      id = R.id.scrollable_head;
      LinearLayout scrollableHead = ViewBindings.findChildViewById(rootView, id);
      if (scrollableHead == null) {
        break missingId;
      }

      id = R.id.scrollable_page;
      LinearLayout scrollablePage = ViewBindings.findChildViewById(rootView, id);
      if (scrollablePage == null) {
        break missingId;
      }

      id = R.id.sfl_cloud_render_task_tip_topic;
      SuperFrameLayout sflCloudRenderTaskTipTopic = ViewBindings.findChildViewById(rootView, id);
      if (sflCloudRenderTaskTipTopic == null) {
        break missingId;
      }

      id = R.id.tv_cloud_render_task_tip_content;
      AppCompatTextView tvCloudRenderTaskTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudRenderTaskTipContent == null) {
        break missingId;
      }

      id = R.id.vp_main_tpl_list;
      SuperViewPager vpMainTplList = ViewBindings.findChildViewById(rootView, id);
      if (vpMainTplList == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; rootView is cast again here, giving the same object
      // as rlRoot.
      return new FragmentMainTplListNewLayoutBinding((RelativeLayout) rootView, bvMainTplListBanner,
          commonRefreshStateView, dslMainTplContainer, binditclMainTplSearchTop,
          ivCloudRenderTaskTipArrow, ivCloudRenderTaskTipLoading, ivCloudRenderTaskTipTopic,
          pstpMainTplListRecommendMenu, rlCloudRenderTaskStateTipGroup, rlRoot,
          rvMainTplListCollection, scrollableHead, scrollablePage, sflCloudRenderTaskTipTopic,
          tvCloudRenderTaskTipContent, vpMainTplList);
    }
    // Reached only through a break. getResourceName expands the failed id to its full name, for
    // example com.garmemex.app:id/vp_main_tpl_list if the pager was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
